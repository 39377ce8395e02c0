package unnamed;

import java.util.TimerTask;

/**
 * Fake progress driven by a timer. Each tick adds 6, so the value reads 6, 12 and so on up to 102.
 */
class ProgressTimerTask extends TimerTask {
  int progress = 0;
  
  int step = 6;
  
  final ProgressDialogHolder holder;
  
  ProgressTimerTask(ProgressDialogHolder holder) {
    this.holder = holder;
  }
  
  // Advances the progress by one step on each tick until it reaches 100 percent.
  @Override
public void run() {
    // The cap is checked before adding, so the value can reach 102 once. After that it stays at
    // 100.
    this.holder.progressDialog.reportProgress(ProgressUnit.PERCENT, (this.progress >= 100) ? 100 : (this.progress += this.step), "");
  }
}
