/*
 * Event-thread update for CheckTaxPayerDialog.showProgress: sets the message label and, for
 * positive progress, the bar.
 */
package unnamed;

class ProgressUpdater implements Runnable
	{

		final String text;
		final int progress;
		final CheckTaxPayerDialog dialog;

		ProgressUpdater(CheckTaxPayerDialog dialog, String text, int progress)
		{
			this.dialog = dialog;
			this.text = text;
			this.progress = progress;
		}

		public void run()
		{
			dialog.messageLabel.setText(String.format("<html>%s</html>", text));
			
			// The first positive value switches the bar from indeterminate to a 0-100 scale; zero
			// or less leaves the bar unchanged.
			if (progress > 0)
			{
				if (dialog.progressBar.isIndeterminate())
				{
					dialog.progressBar.setIndeterminate(false);
					dialog.progressBar.setMaximum(100);
				}
				
				dialog.progressBar.setValue(progress);
			}
		}
	}
