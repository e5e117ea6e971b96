/* Stand-in for LiteOrm's AssignType (not served here): who assigns a primary key. */
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The app sets the key; save() replaces the row with the same key. */
    BY_MYSELF,
    /** SQLite assigns the key when it is 0 or null; save() writes it back into the field. */
    AUTO_INCREMENT
}
