/*
 * Supplies the Simplified Chinese text for the GUMAMSG message keys through the standard
 * ResourceBundle lookup. ResourceBundle.getBundle selects this class for a zh_CN locale by its
 * name suffix. On the first key lookup it calls getContents and indexes the key/value rows for
 * later getString calls. The same keys appear in MsgString_zh_TW, so a key added to one table
 * needs a matching row in the other for both locales to show it.
 */
package oracle.security.rdbms.server.UserMigrate.mesg;

import java.util.ListResourceBundle;

/**
 * Each row of s_contents is a two-element array of a String key and its message.
 * ListResourceBundle rejects a null key while building its lookup map. A key missing here falls
 * through to whatever parent bundle the locale chain gives, if any. Prompt values such as
 * GUMAMSG_DBADMIN_USERNAME end in ">> " followed by a space, and that trailing space is part of
 * the value that gets printed.
 */
public class MsgString_zh_CN extends ListResourceBundle
{
	// for GUMA messages
	static final Object[][] s_contents = {

		{"GUMAMSG_RELEASE_NUMBER",
			"UMU: \u53d1\u884c\u7248 {1} - \u6b63\u5f0f\u7248, {0} \u5e73\u53f0"
		},
		{"GUMAMSG_COPYRIGHT_MESSAGE",
			"\u7248\u6743\u6240\u6709 (c) {0}, Oracle\u3002\u4fdd\u7559\u6240\u6709\u6743\u5229\u3002"
		},
                {"GUMAMSG_LOGGING_FAIL",
			"\u4e8B\u4EF6\u8BB0\u5F55\u5931\u8D25"
		},
		{"GUMAMSG_GUMA_ERROR",
			"\u5185\u90E8\u9519\u8BEF"
		},
		{"GUMAMSG_DBCONN_FAIL",
                        "\u6570\u636E\u5E93\u8FDE\u63A5\u5931\u8D25"
                },
		{"GUMAMSG_DIRCONN_FAIL",
			"\u76EE\u5F55\u8FDE\u63A5\u5931\u8D25"
		},
		{"GUMAMSG_DB_ERROR",
                        "\u6570\u636E\u5E93\u9519\u8BEF"
                },
		{"GUMAMSG_DIRECTORY_ERROR",
			"\u76EE\u5F55\u9519\u8BEF"
		},
		{"GUMAMSG_INVALID_ARGUMENT_VALUE",
                        "\u53C2\u6570\u6216\u503C\u65E0\u6548"
                },
                {"GUMAMSG_MISSING_DUPLICATE_ARGUMENT",
                        "\u53C2\u6570\u7F3A\u5931\u6216\u53C2\u6570\u91CD\u590D"
                },
                {"GUMAMSG_INVALID_ARGUMENT_PHASE",
                        "\u53C2\u6570\u5BF9\u6B64\u9636\u6BB5\u65E0\u6548"
                },
                {"GUMAMSG_ERROR_READFILE",
                        "\u8BFB\u53D6\u6587\u4EF6\u65F6\u51FA\u9519"
                },
                {"GUMAMSG_DBADMIN_USERNAME",
                        "\u6570\u636E\u5E93\u7BA1\u7406\u5458\u7528\u6237\u540D>> "
                },
                {"GUMAMSG_DBADMIN_PASSWORD",
                        "\u6570\u636E\u5E93\u7BA1\u7406\u5458\u53E3\u4EE4>> "
                },
                {"GUMAMSG_ENTADMIN_DN",
                        "\u4F01\u4E1A\u7BA1\u7406\u5458 DN/\u7528\u6237 ID >> "
                },
                {"GUMAMSG_ENTADMIN_PASSWORD",
                        "\u4F01\u4E1A\u7BA1\u7406\u5458\u53E3\u4EE4>> "
                },
                {"GUMAMSG_ORACLE_SID",
                        "Oracle SID >> "
                },
                {"GUMAMSG_TYPE_USERS",
                        "\u7528\u6237\u7C7B\u578B, [USERS]>> "
                },
                {"GUMAMSG_LIST_USERSLIST",
                        "\u7528\u6237\u5217\u8868, [USERSLIST]>> "
                },
                {"GUMAMSG_FILE_USERSFILE",
                        "\u7528\u6237\u6587\u4EF6, [USERSFILE]>> "
                },
                {"GUMAMSG_LOCALHOST_FAIL",
                        "\u83B7\u53D6\u672C\u5730\u4E3B\u673A\u540D\u5931\u8D25"
                },
                {"GUMAMSG_INPUT_ERROR",
                        "\u8F93\u5165\u9519\u8BEF"
                },
                {"GUMAMSG_DBOBJECT_ABSENT",
                        "\u6570\u636E\u5E93\u5BF9\u8C61\u7F3A\u5931"
                },
                {"GUMAMSG_DBOBJECT_PRESENT",
                        "\u6570\u636E\u5E93\u5BF9\u8C61\u5DF2\u5B58\u5728"
                },
                {"GUMAMSG_DB_NOTREGISTERED",
                        "\u6570\u636E\u5E93\u6CA1\u6709\u6CE8\u518C\u5230\u76EE\u5F55"
                },
                {"GUMAMSG_DB_NOTINDOMAIN",
                        "\u6570\u636E\u5E93\u4E0D\u5728\u4EFB\u4F55\u57DF\u5185"
                },
                {"GUMAMSG_MULT_ENTRY",
                        "\u627E\u5230\u4E86\u591A\u4E2A\u6761\u76EE"
                },
                {"GUMAMSG_ENTRY_FOUND",
                        "\u6761\u76EE\u627E\u5230\u4E86"
                },
                {"GUMAMSG_NO_ENTRY",
                        "\u627E\u4E0D\u5230\u6761\u76EE"
                },
                {"GUMAMSG_ATTR_NOTSET",
                        "\u5C5E\u6027\u503C\u7F3A\u5931"
                },
                {"GUMAMSG_ATTR_MISSING",
                        "\u5C5E\u6027\u7F3A\u5931"
                },
                {"GUMAMSG_NICKATTR_EXISTS",
                        "\u6635\u79F0\u5C5E\u6027\u5DF2\u5B58\u5728"
                },
                {"GUMAMSG_ATTR_EXISTS",
                        "\u5C5E\u6027\u5DF2\u5B58\u5728"
                },
                {"GUMAMSG_INVALID_VALUE",
                        "\u503C\u65E0\u6548"
                },
                {"GUMAMSG_VALUE_MISMATCH",
                        "\u503C\u4E0D\u5339\u914D"
                },
                {"GUMAMSG_VALUE_IGNORE",
                        "\u503C\u88AB\u5FFD\u7565"
                },
                {"GUMAMSG_NOTUNDER_SEARCHBASES",
			"\u4E0D\u5728\u641C\u7D22\u57FA\u7840\u4E0B"
		},
                {"GUMAMSG_VERIFIER_FAIL",
                        "\u9A8C\u8BC1\u5668\u751F\u6210\u5931\u8D25"
                },
                {"GUMAMSG_PROCESS_SUCCESS",
                        "\u5904\u7406\u6210\u529F"
                },
                {"GUMAMSG_PROCESS_FAIL",
                        "\u5904\u7406\u5931\u8D25"
                },
                {"GUMAMSG_TABLE_SYS",
                        "\u5728 SYS \u65B9\u6848\u4E2D\u4E0D\u5141\u8BB8\u521B\u5EFA\u63A5\u53E3\u8868"
                },
                {"GUMAMSG_TABLE_OPTION",
                        "\u9009\u62E9: [1] \u6E05\u9664\u8868; [2] \u91CD\u65B0\u521B\u5EFA\u8868; [3] \u590D\u7528\u5185\u5BB9"
                }
};

	/**
	 * ListResourceBundle calls this lazily, on the first getObject or keySet call, and copies the
	 * rows into its own map. Later lookups read that map rather than this array. Row order
	 * therefore has no effect on which key returns which message.
	 */
	public Object[][] getContents()
	{
		// Values with braces are patterns whose arguments the caller supplies. In
		// GUMAMSG_RELEASE_NUMBER, {1} comes before {0}, and MessageFormat fills placeholders by
		// index, not by position. Formatting it with arguments ("A", "B") puts B first and A
		// second. GUMAMSG_COPYRIGHT_MESSAGE takes only {0}. Square brackets, as in "[1]" to "[3]"
		// in GUMAMSG_TABLE_OPTION or "[USERS]", are literal text, because only braces and single
		// quotes are special to MessageFormat, and no value here contains a single quote.
		return s_contents;
	}
}
