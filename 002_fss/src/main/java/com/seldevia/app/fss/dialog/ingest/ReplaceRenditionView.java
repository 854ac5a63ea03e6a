/*
 * Panel for import objects that replace a rendition. It shows the target docbase path of the
 * selected object's primary content, plus an explanation and a button that clears the
 * replace-rendition flag and the id on the selected file objects. buildPanel creates the
 * components and lays them out. updateView stores the selected nodes in the inherited myNodes and
 * fills the path label. The button's listener edits those same nodes, then fires a selection event
 * through the shared FileSetTreeView. destroy detaches the listener and drops the component
 * references.
 */
package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.impl.FileImportObjectImpl;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uifextras.util.UIFactory;
import com.jgoodies.validation.ValidationResult;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ReplaceRenditionView extends AbstractPropertiesView {
    private JLabel myPrimaryContentLabel;
    private JTextArea myExplanationLabel;
    private JButton myMakePrimaryButton;

    private FileSetTreeView myFileSetTreeView;
    
    // tracked listeners
    private MakePrimaryObjectActionListener myMakePrimaryObjectActionListener = new MakePrimaryObjectActionListener();
    
    public ReplaceRenditionView(ResourceBundle theResources,
                                IDocbaseConfig theDocbaseConfig,
                                FileSetTreeView theFileSetTreeView) {
        super(theResources, theDocbaseConfig);

        // Kept so the button listener can fire node selection events on the tree view that owns
        // the nodes.
        myFileSetTreeView = theFileSetTreeView;
    }

    protected void initComponents() {
        myPrimaryContentLabel = new JLabel();

        String theRemoveButtonText = myResources.getString("RemoveButtonText");
        String theMakePrimaryObjectButtonText = myResources.getString("MakePrimaryObjectButtonText");
        // The two button texts become arguments 0 and 1 of the explanation pattern, so the text
        // names the same labels the user sees.
        Object[] theArgs = {theRemoveButtonText, theMakePrimaryObjectButtonText};
        String theExplanation = MessageFormat.format(myResources.getString("ReplaceRenditionExplanation"),
                                                     theArgs);
        myExplanationLabel = UIFactory.createWrappedMultilineLabel(theExplanation);
        // The wrapped text area takes the plain label's font so that both read alike.
        myExplanationLabel.setFont(myPrimaryContentLabel.getFont());

        myMakePrimaryButton = new JButton(theMakePrimaryObjectButtonText);
        myMakePrimaryButton.addActionListener(myMakePrimaryObjectActionListener);
    }
    
    JComponent buildPanel() {
        // Components must exist before they can be laid out, so init and initComponents run first;
        // each call builds fresh components.
        init();
        initComponents();
        
        FormLayout theLayout = new FormLayout("0dlu, 0dlu, left:pref, 3dlu, default:grow", "");
        DefaultFormBuilder theBuilder = new DefaultFormBuilder(theLayout, myResources);
        buildField(theBuilder, myResources.getString("PrimaryContentLabelText"), myPrimaryContentLabel, false); 
        
        JPanel theButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        theButtonPanel.add(myMakePrimaryButton);
        
        // One stretching column; the middle row absorbs extra height, which keeps the field form
        // at the top and the button panel at the bottom.
        FormLayout theFormLayout = new FormLayout("fill:default:grow",
                                                  "top:pref, center:pref:grow, bottom:pref");

        DefaultFormBuilder thePanelBuilder = new DefaultFormBuilder(theFormLayout);
        thePanelBuilder.setDefaultDialogBorder();
        CellConstraints theConstraints = new CellConstraints();
        thePanelBuilder.add(theBuilder.getPanel(), theConstraints.xy(1, 1));
        thePanelBuilder.add(myExplanationLabel, theConstraints.xy(1, 2));
        thePanelBuilder.add(theButtonPanel, theConstraints.xy(1, 3));
        return thePanelBuilder.getPanel();
    }

    /**
     * Always an empty result: this view reports no validation messages.
     */
    public ValidationResult validate() {
        return new ValidationResult();
    }

    protected void populateObjectTypes(boolean isFiltered) {
    }

    protected void removeListeners() {
    }

    public void updateView(ImportObjectTreeNode[] theNodes) {
        // While the panel is hidden nothing changes, so myNodes and the label keep their previous
        // values.
        if(isPanelShowing()) {
            myNodes = theNodes;

            String theDisplayName = "";
            // Only a single selection fills the label; null, empty or multiple selections leave it
            // blank, though myNodes still holds all of them for the button.
            if(theNodes != null && theNodes.length == 1) {
                IImportObject theImportObject = (IImportObject)theNodes[0].getUserObject();
                IRendition thePrimaryRendition = theImportObject.getPrimaryRendition();
                IFileSpec theSpec = thePrimaryRendition.getContentLocationSpec()
                        .getTargetDocbaseFileSpec();
                String theName = theImportObject.getName();
                // The last dot cuts off the extension, and a name without a dot leaves the label
                // blank. Example: separator "/", path "Cabinet/Docs", name "report.final.pdf"
                // gives "/Cabinet/Docs/report.final".
                int theExtensionIndex = theName.lastIndexOf(".");
                if(theExtensionIndex != -1) {
                    theDisplayName = new StringBuffer().append(theSpec.getSeparator())
                        .append(theSpec.getPath())
                        .append(theSpec.getSeparator())
                        .append(theName.substring(0, theExtensionIndex))
                        .toString();
                }
            }
            myPrimaryContentLabel.setText(theDisplayName);
        }
    }

    public void updateObjects() {
    }

    public void setEnableFields(boolean isMultiSelect, HomogeneousInfo theInfo) {
    }

    protected void destroy() {
        super.destroy();
        
        // The null checks cover destroy being called before buildPanel and a repeated destroy,
        // where these fields are already null.
        if(myMakePrimaryButton != null && myMakePrimaryObjectActionListener != null) {
            myMakePrimaryButton.removeActionListener(myMakePrimaryObjectActionListener);
        }
        
        myPrimaryContentLabel = null;
        myExplanationLabel = null;
        myMakePrimaryButton = null;
        myMakePrimaryObjectActionListener = null; 
    }
    
    /**
     * Works on the nodes last stored by updateView; objects that are not FileImportObjectImpl stay
     * unchanged.
     */
    class MakePrimaryObjectActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            for(int i = 0; i < myNodes.length; ++i) {
                ImportObjectTreeNode theNode = myNodes[i];
                IImportObject theImportObject = (IImportObject)theNode.getUserObject();
                if(theImportObject instanceof FileImportObjectImpl) {
                    FileImportObjectImpl theFileObj = (FileImportObjectImpl)theImportObject;
                    theFileObj.setReplaceRendition(false);
                    theFileObj.setId(StringId.NULLID); //remove the id information
                }
            }
            // Re-announces the same nodes as selected, with an empty deselected array, so
            // selection listeners receive the edited objects.
            myFileSetTreeView.fireImportNodeSelectionChanged(new ImportObjectTreeNode[0], myNodes);
        }
    }
}
