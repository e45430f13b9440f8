package braleVio.fcbEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A button that steps through OFF (0), ON (1) and, for UnO v1.0.2 only, NC (2) "no change" on each
 * click, shows its state as text and tells its owner panel about every new state.
 */
@SuppressWarnings("serial")
final class ThreeStateButton extends JButton
{
    private static final String[] STATE_TEXT = { "OFF", "ON", "NC" };

    private int          state = 0;
    private int          states;
    private SWPanel      swOwner;
    private StompPanel   stompOwner;
    private Integer      stompIndex;

    /**
     * threeState adds the NC state. A switch panel passes itself as swOwner and null for the
     * rest; a stomp panel passes null for swOwner, itself and the index (0 to 4) of its stomp box.
     */
    protected ThreeStateButton(boolean threeState, SWPanel swOwner, StompPanel stompOwner, Integer stompIndex)
    {
        super(STATE_TEXT[0]);
        // "OFF" is the widest text, so the button keeps its size whatever it shows.
        setPreferredSize(getPreferredSize());
        // A two-state button never reaches NC, because (1 + 1) % 2 wraps to 0.
        states = threeState ? 3 : 2;
        this.swOwner = swOwner;
        this.stompOwner = stompOwner;
        this.stompIndex = stompIndex;

        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // OFF -> ON (-> NC) -> OFF
                setState((state + 1) % states);
            }
        });
    }

    protected int getState()
    {
        return state;
    }

    /**
     * Shows the new state and passes it on to the owner. The owners write it to the preset only
     * while their processEvents flag is set, so their setValues may call this too.
     */
    protected void setState(int newState)
    {
        state = newState;
        // newState must be 0 to 2, since it indexes STATE_TEXT. Owners are notified even when the
        // state is unchanged.
        setText(STATE_TEXT[state]);

        // Both owners are notified if both are set. Each owner decides whether to write.
        if (swOwner != null)
        {
            swOwner.updateComponents();
        }
        if (stompOwner != null)
        {
            // stompIndex must be non-null whenever stompOwner is.
            stompOwner.updateComponents(stompIndex.intValue());
        }
    }
}
