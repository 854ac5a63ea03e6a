// Stand-in for the Windows JDK's Windows look-and-feel combo box UI, which only that platform's JDK holds.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI {

    public WindowsComboBoxUI() {
        super();
    }
}
