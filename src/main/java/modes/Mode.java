/*
 * Declares five fixed preference keys, "c1" to "c5", as shared constants built on PreferenceKey.
 */
package modes;

import com.eldenia.slovaizslovaclassic.utils.PreferenceKey;

public class Mode extends PreferenceKey {

    public static final Mode ONE = new Mode("c1");
    public static final Mode TWO = new Mode("c2");
    public static final Mode THREE = new Mode("c3");
    public static final Mode FOUR = new Mode("c4");
    public static final Mode FIVE = new Mode("c5");

    public Mode(String key) {
        super(key);
    }

}
