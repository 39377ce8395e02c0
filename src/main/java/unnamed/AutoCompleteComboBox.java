package unnamed;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
*
* Kontrolka edycyjna z autocompletem.
* 
*/
public class AutoCompleteComboBox extends JComboBox
{
	// Edytor.
	final JTextField editor;
	
	// S³uwnik.
	final Vector words=new Vector();

	// Przerwij wysuwanie siê podpowiedzi.
	boolean suppressPopup=false;
	
	// Konstruktor listy z podanymi s³owami.
	public AutoCompleteComboBox(String... words)
	{
		// Dozwól edytowaæ.
		setEditable(true);
		
		// Pobierz dostêp do edytora tekstu.
		editor = (JTextField) getEditor().getEditorComponent();
		
		// Ustaw w tle kolor edytora taki sam, jak kolor zwyk³ego panelu.
		editor.setBackground((new JPanel()).getBackground());
		
		// Dodaj obs³ugê klawiatury i zapamiêtaj s³owa.
		editor.addKeyListener(new AutoCompleteKeyListener(this));
		// Words keep the caller's order here. They are sorted only after Enter adds a new one.
		for (String word : words) this.words.addElement(word);
		
		// Zainstaluj model ze wszystkimi s³owami.
		applyModel(new DefaultComboBoxModel(this.words), "");
	}
	
	// Ustaw tekst w edytorze.
	public void setEditorText(String word)
	{
		editor.setText(word);
	}
	
	// Pobierz edytor wprowadzony.
	public String getEditorText()
	{
		return editor.getText();
	}
	
	// S³owo.
	@Override
	public Object getSelectedItem()
	{
		return super.getSelectedItem();
	}
	
	// Pozycja.
	@Override
	public int getSelectedIndex()
	{
		return super.getSelectedIndex();
	}

	// Obs³uga przycisków.
	void handleKey(KeyEvent event)
	{
		// Pobierz tekst z edytora.
		String text = editor.getText();
		
		// Obs³u¿ wiadmo przypadki.
		if (event.getKeyCode()==KeyEvent.VK_ENTER)
		{
			// Enter adds an unknown word, re-sorts the list and shows only the entries that start
			// with it. Duplicates are never added.
			if (!words.contains(text)) 
			{
				words.addElement(text);
				Collections.sort(words);
				applyModel(filterModel(words, text), text);
			}
			// Set on Enter and Escape so the filter task leaves the popup closed.
			suppressPopup=true;
		}
		else if (event.getKeyCode()==KeyEvent.VK_ESCAPE)
		{
			suppressPopup=true;
		}
		else if (event.getKeyCode()==KeyEvent.VK_RIGHT)
			for (int i = 0; i < words.size(); i++) 
			{
				// Right arrow completes to the first word with the typed prefix. The match is
				// case-sensitive, unlike filterModel.
				String word = (String)words.elementAt(i);
				if (word.startsWith(text)) 
				{
					// The selection is cleared first so the model's selected item does not
					// overwrite the completed text.
					setSelectedIndex(-1);
					editor.setText(word);
					return;
				}
			}			
	}
	
	// Wyœlij "delayed update" do aktualizacji zawartoœci listy.
	final void scheduleUpdate(final KeyEvent ev)
	{
		// Deferred so the filter runs after the editor has applied the keystroke.
		EventQueue.invokeLater(new AutoCompleteFilterTask(this));
	}
	
	// Zastosuj model.
	void applyModel(DefaultComboBoxModel model, String text)
	{
		setModel(model);
		// Clears the selection, then restores the text the model change would otherwise replace.
		setSelectedIndex(-1);
		editor.setText(text);
	}
	
	// Przefiltruj listê s³ów.
	static DefaultComboBoxModel filterModel(List mList, String f)
	{
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		String f1 = f.toUpperCase();
		// Case-insensitive prefix match. Empty text keeps every word.
		for (String element : (List<String>)mList)
		{
			String s2 = element.toUpperCase();
			if (s2.startsWith(f1)) model.addElement(element);
		}
		return model;
	}
}
