package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;
import pl.com.galnolix.pcpos7.application.main.TimeWindowSchedule;

/**
 * Button editor for the automatic label printing schedule; the button opens the schedule window and
 * an accepted window's schedule is what save() writes.
 */
class LabelPrintingParam implements ParamEditor2 {

	private JButton button = null;

	private String name;
	private ParamAccessor store;
	TimeWindowSchedule schedule;
	PosWindow host;

	LabelPrintingParam(PosWindow host, String name, String buttonLabel, ParamAccessor store) {
		this.host = host;
		this.store = store;
		this.name = name;
		button = new JButton(buttonLabel);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				TimeWindowSchedulePanel panel = new ComponentFactory2().newComboBox(LabelPrintingParam.this.host, schedule);
				LabelPrintingParam.this.host.showTab(panel, true);
				// The window is modal, so its result is ready when show() returns.
				if (panel.isAccepted())
					schedule = panel.getSchedule();
			}
		});
		reset();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Component getComponent() {
		return button;
	}

	@Override
	public String getValueText() {
		return openEditorLabel;
	}

	@Override
	public void reset() {
	}

	@Override
	public void load() {
		schedule = (TimeWindowSchedule) store.getValue();
	}

	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		store.setValue(schedule);
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isLabel() {
		return false;
	}

	@Override
	public void cancel() {
		store.revert();
	}
}
