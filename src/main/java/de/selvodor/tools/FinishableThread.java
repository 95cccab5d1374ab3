package de.selvodor.tools;

/**
 * A thread that runs until it is told to finish.
 */
public abstract class FinishableThread extends Thread {

    private volatile boolean finished = false;

    public void finish() {
        finished = true;
        interrupt();
    }

    public boolean isFinished() {
        return finished;
    }
}
