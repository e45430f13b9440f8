/*
 * Checked exception whose constructor passes its message string to Exception.
 */
package braleVio.fcbEditor;

class propertyNotFoundException extends Exception {
	public propertyNotFoundException(String str){
        super(str);
    }
}
