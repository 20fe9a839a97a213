package oracle.security.rdbms.server.UserMigrate.mesg;

import java.util.ListResourceBundle;

/**
MsgString_ja.java:
Japanese (ja) message strings.
PRODUCT SPEECIFIC.

*/


public class MsgString_ja extends ListResourceBundle {


////////////////////////////////////////////
/////  Public Accessor Methods Declared  /////
//////////////////////////////////////////


/**
  ListResourceBundle Accessor
  @return List of messages
  @see ListResourceBundle#getContents()
*/
public Object[][] getContents() {
   // Returns the shared static array itself, not a copy, so anything that writes into the returned
   // rows changes the bundle for every user of this class. ListResourceBundle expects each row to
   // be {String key, Object value} and throws NullPointerException for a null key or value. If a
   // key were listed twice, the later row would win, because rows are put into the map in order.
   return s_contents;
 }


//////////////////////////////////////////////////////////
/////  Private Static Final Class Members Declared   /////
//////////////////////////////////////////////////////


// Generic message formatters: {0} - timestamp, {1} - version

private static final String RELEASE = "UMU: \u30ea\u30ea\u30fc\u30b9{1} - Production on {0}";  // Formatted Release Number with timestamp
/**
 * Takes one argument, at index 0. With java.text.MessageFormat, extra arguments are ignored, and a
 * missing argument leaves the literal text {0} in the output.
 */
private static final String COPYRIGHT = "Copyright (C) {0}, Oracle. All rights reserved.";                      // Formatted Copyright Message

/**
 * Callers reach this private text only through the GUMAMSG_LOGGING_FAIL row of s_contents, and the
 * constant is read nowhere else in the class.
 */
private static final String LOGFAIL = "\u30ed\u30ae\u30f3\u30b0\u306b\u5931\u6557\u3057\u307e\u3057\u305f";  // Logging Failed
/**
 * Stored under the key GUMAMSG_GUMA_ERROR, whose name differs from the constant's, so a search for
 * the key will not lead to this line.
 */
private static final String GUMAFAIL = "\u5185\u90e8\u30a8\u30e9\u30fc";  // Internal reason
/**
 * Backs GUMAMSG_DBCONN_FAIL, while the GUMAMSG_DB_ERROR row below holds separate text, so a failed
 * connection and a general database error can be reported differently.
 */
private static final String DBFAIL = "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u63a5\u7d9a\u306e\u5931\u6557";  // Connect to Database failed.
/**
 * Follows the same pattern as DBFAIL for the directory side: it backs GUMAMSG_DIRCONN_FAIL and is
 * distinct from the GUMAMSG_DIRECTORY_ERROR row.
 */
private static final String DIRFAIL = "\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\u63a5\u7d9a\u306e\u5931\u6557";  // Connect to Directory failed.

// All the messages

/**
String resource array for application output messages.
*/
static final Object [][] s_contents = {

// Phase 0 messages

  {"GUMAMSG_RELEASE_NUMBER", RELEASE},
  {"GUMAMSG_COPYRIGHT_MESSAGE", COPYRIGHT},

  {"GUMAMSG_LOGGING_FAIL", LOGFAIL},
  {"GUMAMSG_GUMA_ERROR", GUMAFAIL},
  {"GUMAMSG_DBCONN_FAIL", DBFAIL},
  {"GUMAMSG_DIRCONN_FAIL", DIRFAIL},

  {"GUMAMSG_DB_ERROR", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30a8\u30e9\u30fc"},
  {"GUMAMSG_DIRECTORY_ERROR", "\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\u30fb\u30a8\u30e9\u30fc"},

  {"GUMAMSG_INVALID_ARGUMENT_VALUE", "\u7121\u52b9\u306a\u5f15\u6570\u307e\u305f\u306f\u5024\u3067\u3059"},
  {"GUMAMSG_MISSING_DUPLICATE_ARGUMENT", "\u5f15\u6570\u304c\u4e0d\u660e\u307e\u305f\u306f\u91cd\u8907\u3057\u3066\u3044\u307e\u3059"},
  {"GUMAMSG_INVALID_ARGUMENT_PHASE", "\u30d5\u30a7\u30fc\u30ba\u7528\u306e\u5f15\u6570\u304c\u7121\u52b9\u3067\u3059"},
  {"GUMAMSG_ERROR_READFILE", "\u30d5\u30a1\u30a4\u30eb\u8aad\u53d6\u308a\u4e2d\u306e\u30a8\u30e9\u30fc"},
  {"GUMAMSG_DBADMIN_USERNAME", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u7ba1\u7406\u8005\u306e\u30e6\u30fc\u30b6\u30fc\u540d>> "},
  {"GUMAMSG_DBADMIN_PASSWORD", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u7ba1\u7406\u8005\u306e\u30d1\u30b9\u30ef\u30fc\u30c9>> "},
  {"GUMAMSG_ENTADMIN_DN", "\u30a8\u30f3\u30bf\u30fc\u30d7\u30e9\u30a4\u30ba\u7ba1\u7406\u8005\u306eDN/\u30e6\u30fc\u30b6\u30fcID>> "},
  {"GUMAMSG_ENTADMIN_PASSWORD", "\u30a8\u30f3\u30bf\u30fc\u30d7\u30e9\u30a4\u30ba\u7ba1\u7406\u8005\u306e\u30d1\u30b9\u30ef\u30fc\u30c9>> "},

  {"GUMAMSG_ORACLE_SID", "Oracle SID >> "},

  {"GUMAMSG_TYPE_USERS", "\u30e6\u30fc\u30b6\u30fc\u306e\u30bf\u30a4\u30d7\u3001[USERS] >> "},
  {"GUMAMSG_LIST_USERSLIST", "\u30e6\u30fc\u30b6\u30fc\u306e\u30ea\u30b9\u30c8\u3001[USERSLIST] >> "},
  {"GUMAMSG_FILE_USERSFILE", "\u30e6\u30fc\u30b6\u30fc\u6307\u5b9a\u306e\u30d5\u30a1\u30a4\u30eb\u3001[USERSFILE] >> "},

  {"GUMAMSG_LOCALHOST_FAIL", "\u30ed\u30fc\u30ab\u30eb\u30fb\u30db\u30b9\u30c8\u540d\u306e\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f"},

  {"GUMAMSG_INPUT_ERROR", "\u5165\u529b\u30a8\u30e9\u30fc"},

// Entry check messages

  {"GUMAMSG_DBOBJECT_ABSENT", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u304c\u4e0d\u660e\u3067\u3059"},
  {"GUMAMSG_DBOBJECT_PRESENT", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u304c\u5b58\u5728\u3057\u307e\u3059"},
  {"GUMAMSG_DB_NOTREGISTERED", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u304c\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\u306b\u767b\u9332\u3055\u308c\u3066\u3044\u307e\u305b\u3093"},
  {"GUMAMSG_DB_NOTINDOMAIN", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u304c\u30c9\u30e1\u30a4\u30f3\u306b\u5b58\u5728\u3057\u307e\u305b\u3093"},

  {"GUMAMSG_MULT_ENTRY", "\u8907\u6570\u306e\u30a8\u30f3\u30c8\u30ea\u304c\u898b\u3064\u304b\u308a\u307e\u3057\u305f"},
  {"GUMAMSG_ENTRY_FOUND", "\u30a8\u30f3\u30c8\u30ea\u304c\u898b\u3064\u304b\u308a\u307e\u3057\u305f"},
  {"GUMAMSG_NO_ENTRY", "\u30a8\u30f3\u30c8\u30ea\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f"},

  {"GUMAMSG_ATTR_NOTSET", "\u5c5e\u6027\u5024\u304c\u4e0d\u660e\u3067\u3059"},
  {"GUMAMSG_ATTR_MISSING", "\u5c5e\u6027\u304c\u4e0d\u660e\u3067\u3059"},
  {"GUMAMSG_NICKATTR_EXISTS", "\u30cb\u30c3\u30af\u30cd\u30fc\u30e0\u5c5e\u6027\u304c\u5b58\u5728\u3057\u307e\u3059"},
  {"GUMAMSG_ATTR_EXISTS", "\u5c5e\u6027\u304c\u5b58\u5728\u3057\u307e\u3059"},
  {"GUMAMSG_INVALID_VALUE", "\u7121\u52b9\u306a\u5024\u3067\u3059"},
  {"GUMAMSG_VALUE_MISMATCH", "\u5024\u304c\u4e00\u81f4\u3057\u307e\u305b\u3093"},
  {"GUMAMSG_VALUE_IGNORE", "\u5024\u304c\u7121\u8996\u3055\u308c\u307e\u3057\u305f"},
  {"GUMAMSG_NOTUNDER_SEARCHBASES", "\u691c\u7d22\u30d9\u30fc\u30b9\u3067\u306f\u3042\u308a\u307e\u305b\u3093"},
  {"GUMAMSG_VERIFIER_FAIL", "\u30d9\u30ea\u30d5\u30a1\u30a4\u30a2\u306e\u751f\u6210\u306b\u5931\u6557\u3057\u307e\u3057\u305f"},
  {"GUMAMSG_PROCESS_SUCCESS", "\u51e6\u7406\u306b\u6210\u529f\u3057\u307e\u3057\u305f"},
  {"GUMAMSG_PROCESS_FAIL", "\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f"},

  {"GUMAMSG_TABLE_SYS", "SYS\u30b9\u30ad\u30fc\u30de\u3067\u306e\u30a4\u30f3\u30bf\u30d5\u30a7\u30fc\u30b9\u8868\u306e\u4f5c\u6210\u306f\u3067\u304d\u307e\u305b\u3093"},
  {"GUMAMSG_TABLE_OPTION", "\u6b21\u306e\u3044\u305a\u308c\u304b\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044: [1]\u8868\u306e\u30af\u30ea\u30a2: [2]\u8868\u306e\u518d\u4f5c\u6210: [3]\u5185\u5bb9\u306e\u518d\u5229\u7528"}

};


}
