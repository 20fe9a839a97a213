/*
 * Supplies the default text for each of the tool's message keys as a fixed table of key and text
 * pairs. The standard resource bundle lookup reads that table through getContents. Locale bundles
 * in this package that share the base name are tried first, and any key they lack falls back to
 * the text here.
 */
package oracle.security.rdbms.server.UserMigrate.mesg;

import java.util.ListResourceBundle;

public class MsgString extends ListResourceBundle
{
    /**
     * Each row is a pair with the key first and the text second. Callers look texts up by these
     * key strings, so renaming a key here means renaming it in every locale bundle and every
     * caller. Prompt texts end in " >> " with a trailing space. The release text puts {1} before
     * {0}, so arguments are matched by number, not by their place in the sentence.
     */
    static final Object[][] s_contents = {
        { "GUMAMSG_RELEASE_NUMBER", "UMU: Release {1} - Production on {0}" },
        { "GUMAMSG_COPYRIGHT_MESSAGE", "Copyright (c) {0}, Oracle. All rights reserved." },
        { "GUMAMSG_LOGGING_FAIL", "Logging failure" },
        { "GUMAMSG_GUMA_ERROR", "Internal error" },
        { "GUMAMSG_DBCONN_FAIL", "Database connection failure" },
        { "GUMAMSG_DIRCONN_FAIL", "Directory connection failure" },
        { "GUMAMSG_DB_ERROR", "Database error" },
        { "GUMAMSG_DIRECTORY_ERROR", "Directory error" },
        { "GUMAMSG_INVALID_ARGUMENT_VALUE", "Invalid argument or value" },
        { "GUMAMSG_MISSING_DUPLICATE_ARGUMENT", "Argument missing or duplicated" },
        { "GUMAMSG_INVALID_ARGUMENT_PHASE", "Invalid arguments for the phase" },
        { "GUMAMSG_ERROR_READFILE", "Error reading file" },
        { "GUMAMSG_DBADMIN_USERNAME", "Database administrator username >> " },
        { "GUMAMSG_DBADMIN_PASSWORD", "Database administrator password >> " },
        { "GUMAMSG_ENTADMIN_DN", "Enterprise administrator DN/UserID >> " },
        { "GUMAMSG_ENTADMIN_PASSWORD", "Enterprise administrator password >> " },
        { "GUMAMSG_ORACLE_SID", "Oracle SID >> " },
        { "GUMAMSG_TYPE_USERS", "Type of users, [USERS] >> " },
        { "GUMAMSG_LIST_USERSLIST", "List of users, [USERSLIST] >> " },
        { "GUMAMSG_FILE_USERSFILE", "File with users, [USERSFILE] >> " },
        { "GUMAMSG_LOCALHOST_FAIL", "Getting local host name failed" },
        { "GUMAMSG_INPUT_ERROR", "Input error" },
        { "GUMAMSG_DBOBJECT_ABSENT", "Database object missing" },
        { "GUMAMSG_DBOBJECT_PRESENT", "Database object exists" },
        { "GUMAMSG_DB_NOTREGISTERED", "Database not registered with the directory" },
        { "GUMAMSG_DB_NOTINDOMAIN", "Database not in any domain" },
        { "GUMAMSG_MULT_ENTRY", "Multiple entries found" },
        { "GUMAMSG_ENTRY_FOUND", "Entry found" },
        { "GUMAMSG_NO_ENTRY", "No entry found" },
        { "GUMAMSG_ATTR_NOTSET", "Attribute value missing" },
        { "GUMAMSG_ATTR_MISSING", "Attribute missing" },
        { "GUMAMSG_NICKATTR_EXISTS", "Nickname attribute exists" },
        { "GUMAMSG_ATTR_EXISTS", "Attribute exists" },
        { "GUMAMSG_INVALID_VALUE", "Invalid value" },
        { "GUMAMSG_VALUE_MISMATCH", "Value mismatch" },
        { "GUMAMSG_VALUE_IGNORE", "Value ignored" },
        { "GUMAMSG_NOTUNDER_SEARCHBASES", "Not under search bases" },
        { "GUMAMSG_VERIFIER_FAIL", "Verifier generation failed" },
        { "GUMAMSG_PROCESS_SUCCESS", "Processing succeeded" },
        { "GUMAMSG_PROCESS_FAIL", "Processing failed" },
        { "GUMAMSG_TABLE_SYS", "Interface table creation in SYS schema not allowed" },
        { "GUMAMSG_TABLE_OPTION", "Choose: [1] Clear table; [2] Recreate table; [3] Reuse content" }
    };

    /**
     * The inherited lookup reads this array once to build its key map. A null key or value in any
     * row makes that load throw NullPointerException.
     */
    @Override
    public Object[][] getContents()
    {
        // Each call returns the same static array rather than a copy, so every instance shares one
        // table.
        return(s_contents);
    }
}
