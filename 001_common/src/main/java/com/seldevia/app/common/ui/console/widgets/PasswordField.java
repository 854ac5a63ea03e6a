package com.seldevia.app.common.ui.console.widgets;

import java.io.IOException;

/**
 * A console prompt whose typed characters are masked.
 */
public class PasswordField {

    /**
     * Prints the prompt, masks the echoed input while the user types and returns the line read,
     * or null at end of input.
     */
    public String getPassword(String thePrompt) throws IOException {
        MaskingThread theMasker = new MaskingThread(thePrompt);
        System.out.print(thePrompt);
        System.out.flush();
        theMasker.start();
        try {
            return CommandLineUtils.getInputReader().readLine();
        } finally {
            theMasker.stopMasking();
            try {
                theMasker.join();
            } catch (InterruptedException theError) {
                Thread.currentThread().interrupt();
            }
            System.out.println();
        }
    }
}
