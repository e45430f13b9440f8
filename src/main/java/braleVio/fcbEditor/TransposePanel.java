package braleVio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/* TRANSPOSEPANEL - THIS CLASS HANDLES THE TRANSPOSE FUNCTIONALITY*/
final class TransposePanel extends JPanel {

	/**
	 * Cleared by setValues while it sets the spinner, so the change listener does not write back
	 * values that were just loaded from the preset.
	 */
	private boolean processEvents = true;
	private int transParam, noChangeParam;
	private FcbPreset patch;
	private JLabel spinLabel, dummyLabel; //Allows customized control over label visibility
	private TransposeSpinner tSpin;
    /** 
    Creates a panel with one spinner in it. @param tParam This is the Transpose parameter. @param ncParam This is the "No Change" parameter. 
    The values for these parameters are set. In addition they are passed to the individual widgets contained by this panel so the widgets can 
	respond appropriately when controlled by this panel or by other controllers, maybe outside this panel.	 
    @param preset 
	This is a reference to the FcbPreset parameter storage mechanism so it can accept values set by the contained widgets.
	*/	
	protected TransposePanel (int tParam, int ncParam, FcbPreset preset){ 
		transParam = tParam;
		noChangeParam = ncParam;
		patch = preset;
		String errTitle = "Applying Transpose Value";
		setLayout (new FlowLayout(FlowLayout.LEFT, 2, 0));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(1, 0, 0, 0)));
		final JPanel tPanel = new JPanel();
		tPanel.setLayout(new BorderLayout());
		final JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BorderLayout());
		spinLabel = new JLabel("Transpose");
		dummyLabel = new JLabel(" ");
		tSpin = new TransposeSpinner();
		tSpin.setToolTipText("Select a transpose value or 'nc' for 'No Change'");
		add(labelPanel);
		add(tPanel);
		final JLabel tLabel = new JLabel("T");
		tLabel.setAlignmentY(1.0f);				
		tLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
		labelPanel.add(dummyLabel, BorderLayout.NORTH);
		labelPanel.add(tLabel, BorderLayout.SOUTH);		
		tPanel.add(spinLabel, BorderLayout.NORTH);
		tPanel.add(tSpin, BorderLayout.SOUTH);
		tSpin.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {	
				if (processEvents == true) {
					try {
  			 			// Reference comparison; it holds only while the spinner model hands back
  			 			// the same "nc" literal instance.
  			 			if (tSpin.getModel().getValue() == "nc") {
							tSpin.setNcLook(true);
							patch.setParam(noChangeParam, true);
						} else {
							tSpin.setNcLook(false);
							patch.setParam(noChangeParam, false);
							// The text parses as a signed byte and is masked to its low 5 bits, so
							// -1 is stored as 31 and -16 as 16.
							patch.setParam(transParam, Byte.valueOf(tSpin.getModel().getValue().toString()).intValue() & 31);
						}
	          		} catch (BadParamException bpe) {
						FcbApp.showError(bpe.getMessage(), errTitle);
					}
				}
  			}
        });		
	}

	
	
	/** 
	Shows or hides labels and panel titles as appropriate for view requirements. 
	*/
    protected void showDetails() {
		// Both labels toggle together so the "T" label stays aligned with the spinner whether or
		// not titles are shown.
		spinLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels));
		dummyLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels));
	}
	

  	/** 
    Sets the displayed values for spinner controls. @param transpose This is the transpose value represented as an int and supplied to the transpose widget.
	 @param nc This is the true/false value for the no change parameter.
	*/
 	protected void setValues(int transpose, boolean nc) {
	    // Suppresses the listener so the spinner updates below do not write back into the preset.
	    processEvents = false;
		if (nc == true) {
			tSpin.setValue("nc");
		} else {
			// Stored values 16 to 31 are the negative half of a 5-bit two's-complement range;
			// OR-ing in the upper bits turns 31 into -1 and 16 into -16.
			if (transpose > 15) { //adjust to signed value if the transpose value is negative
				tSpin.setValue(String.valueOf(transpose | 0xffffffe0));
			} else { //just set transpose value if zero or positive 
				tSpin.setValue(Integer.toString(transpose));
			}
		}	
		processEvents = true;
	}
}
/* END TRANSPOSE PANEL */
