package unnamed;

import java.util.List;

/**
 * Live view of the tasks assigned to the POS registers: the register list, and a background poll
 * that reports status changes to one ResultHandler until stopped.
 */
interface TaskQueue2 {

    List getTasks();

    void start(ResultHandler listener);

    void stop();
}
