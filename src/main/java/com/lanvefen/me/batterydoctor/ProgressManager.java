package com.lanvefen.me.batterydoctor;

import android.os.Handler;
import android.widget.ProgressBar;

public class ProgressManager {

    private int mSecondaryProgress = 0;
    /**
     * new Handler() binds to the looper of the thread that constructs this object, so posted
     * updates run on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Restarts from 0 and raises secondary progress by 1 every 100 ms, so it reaches 100 after
     * about 10 seconds.
     */
    protected void updateSecondaryProgress(final ProgressBar progressBar) {
        mSecondaryProgress = 0;

        new Thread(new Runnable() {
            // Each run keeps its own count, so a run that starts while another is counting
            // neither shares nor resets that count.
            private int mSecondaryProgress = 0;

            @Override
            public void run() {
                while (mSecondaryProgress < 100) {
                    // Update the secondary progress value
                    mSecondaryProgress += 1;

                    try {
                        // Sleep for 100 milliseconds.
                        //Just to display the progress slowly
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Each posted Runnable reads the field when it runs, not when it was posted.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setSecondaryProgress(mSecondaryProgress);
                            // At 100 the bar is cleared back to 0.
                            if(mSecondaryProgress == 100) {
                                progressBar.setSecondaryProgress(0);
                            }
                        }

                    });
                }
            }
        }).start();
    }
}
