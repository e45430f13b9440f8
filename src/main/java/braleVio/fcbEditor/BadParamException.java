package braleVio.fcbEditor;

/**
    Thrown when illegal parameter values are passed to a preset.
 */
@SuppressWarnings("serial")
class BadParamException extends Exception
{
    /**
     Constructor. Sets exception message.
     @param msg the exception message
     */

    protected BadParamException(String msg)
    {
        // The message is what CPanel shows in its error dialog when a preset rejects a value.
        super(msg);
    }
}
