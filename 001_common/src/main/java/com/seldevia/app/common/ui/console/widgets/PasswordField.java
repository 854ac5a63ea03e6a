package com.seldevia.app.common.ui.console.widgets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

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
            BufferedReader theInput = new BufferedReader(new InputStreamReader(System.in));
            return theInput.readLine();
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
