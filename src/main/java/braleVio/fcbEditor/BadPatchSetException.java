package braleVio.fcbEditor;

/**
    Thrown when a patch set has an error.
 */
@SuppressWarnings("serial")
class BadPatchSetException extends Exception
{
    /**
     Constructor of class.
     @param msg the exception message
     */
    protected BadPatchSetException(String msg)
    {
        // The message is passed on unchanged to the caller.
        super(msg);
    }
}
