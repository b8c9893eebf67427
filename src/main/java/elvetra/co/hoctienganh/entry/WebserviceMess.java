package elvetra.co.hoctienganh.entry;

/**
 * The app's name for the library's task message; the two carry the same fields.
 */
public class WebserviceMess extends com.elvetra.libs.entry.WebserviceMess {
}
