// Stand-in for the Mac OS X JDK's Aqua combo box UI, which only that platform's JDK holds.
package apple.laf;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class AquaComboBoxUI extends BasicComboBoxUI {

    public AquaComboBoxUI() {
        super();
    }
}
