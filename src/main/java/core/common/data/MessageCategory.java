/*
 * Data for one message tab; count comes from the caller, and MainActivity passes the list's size.
 */
package core.common.data;

import java.util.ArrayList;

public class MessageCategory {
    public final String name;
    public final int count;
    public final ArrayList<String> messages;

    public MessageCategory(String name, int count, ArrayList<String> messages) {
        this.name = name;
        this.count = count;
        this.messages = messages;
    }
}
