package braleVio.fcbEditor;

/**
    Thrown when data has a bad format.
 */
@SuppressWarnings("serial")
class BadFormatException extends Exception
{
    /**
     Constructor of class.
     @param msg the exception message
     */
    protected BadFormatException(String msg)
    {
        // The message is passed on unchanged for display to the user.
        super(msg);
    }
}
