/*
 * A daemon thread that animates a label by stepping through the shared sprite icons every 100 ms,
 * until stopAnimation or an interrupt ends it.
 */
package unnamed;

import javax.swing.JLabel;

public class ProgressAnimationWorker extends Thread {

	private JLabel iconLabel = new JLabel();
	/**
	 * Volatile, so the loop sees the false written by stopAnimation from another thread.
	 */
	private volatile boolean running = true;

	ProgressAnimationWorker() {

		setDaemon(true);
		setName(String.format("ProgressAnimationWorker $%d$", System.currentTimeMillis()));
		iconLabel = new JLabel();
		iconLabel.setIcon(SpriteIcons.instance.icons[0]);
	}

	@Override
	public void run() {

		try {

			// cycles through the animation frames until stopped
			while (running) {

				for (int i = 0; i < SpriteIcons.instance.icons.length; ++i) {

					// Checked before each frame so that a stop takes effect within one frame.
					if (!running)
						break;

					sleep(100);
					iconLabel.setIcon(SpriteIcons.instance.icons[i]);
				}
			}
		} catch (InterruptedException e) {
		}
	}

	public void stopAnimation() {

		running = false;
	}

	public JLabel getIconLabel() {

		return iconLabel;
	}
}
