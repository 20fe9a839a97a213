/*
 * Supplies the Traditional Chinese text for the same GUMAMSG keys as MsgString_zh_CN.
 * ResourceBundle.getBundle chooses this class for a zh_TW locale by its name suffix. It calls
 * getContents on the first lookup and serves later getString calls from the resulting map.
 * Messages that take arguments use the same placeholder indices as the zh_CN table, so callers can
 * pass one argument list to either locale.
 */
package oracle.security.rdbms.server.UserMigrate.mesg;

import java.util.ListResourceBundle;

/**
 * Rows are {key, message} pairs, and keys must be non-null Strings for ListResourceBundle to load
 * them. A key absent from this table falls through to the parent bundle in the locale chain, if
 * there is one. Prompt values such as GUMAMSG_ORACLE_SID end in ">> " with a trailing space, so
 * anything printed after the prompt appears one space later.
 */
public class MsgString_zh_TW extends ListResourceBundle
{
	// for GUMA messages
	static final Object[][] s_contents = {

		{"GUMAMSG_RELEASE_NUMBER",
			"UMU: \u7248\u672C {1} - {0} \u91CF\u7522"
		},
		{"GUMAMSG_COPYRIGHT_MESSAGE",
			"\u7248\u6B0A\u6240\u6709 (c) {0}, Oracle. \u4FDD\u7559\u4E00\u5207\u6B0A\u5229."
		},
                {"GUMAMSG_LOGGING_FAIL",
			"\u8A18\u9304\u65E5\u8A8C\u5931\u6557"
		},
		{"GUMAMSG_GUMA_ERROR",
			"\u5167\u90E8\u932F\u8AA4"
		},
		{"GUMAMSG_DBCONN_FAIL",
                        "\u8CC7\u6599\u5EAB\u9023\u7DDA\u5931\u6557"
                },
		{"GUMAMSG_DIRCONN_FAIL",
			"\u76EE\u9304\u9023\u7DDA\u5931\u6557"
		},
		{"GUMAMSG_DB_ERROR",
                        "\u8CC7\u6599\u5EAB\u932F\u8AA4"
                },
		{"GUMAMSG_DIRECTORY_ERROR",
			"\u76EE\u9304\u932F\u8AA4"
		},
		{"GUMAMSG_INVALID_ARGUMENT_VALUE",
                        "\u7121\u6548\u7684\u5F15\u6578\u6216\u503C"
                },
                {"GUMAMSG_MISSING_DUPLICATE_ARGUMENT",
                        "\u5F15\u6578\u907A\u6F0F\u6216\u91CD\u8907"
                },
                {"GUMAMSG_INVALID_ARGUMENT_PHASE",
                        "\u968E\u6BB5\u7684\u5F15\u6578\u7121\u6548"
                },
                {"GUMAMSG_ERROR_READFILE",
                        "\u8B80\u53D6\u6A94\u6848\u6642\u767C\u751F\u932F\u8AA4"
                },
                {"GUMAMSG_DBADMIN_USERNAME",
                        "\u8CC7\u6599\u5EAB\u7BA1\u7406\u54E1\u4F7F\u7528\u8005\u540D\u7A31 >> "
                },
                {"GUMAMSG_DBADMIN_PASSWORD",
                        "\u8CC7\u6599\u5EAB\u7BA1\u7406\u54E1\u5BC6\u78BC >> "
                },
                {"GUMAMSG_ENTADMIN_DN",
                        "\u4F01\u696D\u7BA1\u7406\u54E1\u8FA8\u5225\u540D\u7A31/\u4F7F\u7528\u8005 ID >> "
                },
                {"GUMAMSG_ENTADMIN_PASSWORD",
                        "\u4F01\u696D\u7BA1\u7406\u54E1\u5BC6\u78BC >> "
                },
                {"GUMAMSG_ORACLE_SID",
                        "Oracle SID >> "
                },
                {"GUMAMSG_TYPE_USERS",
                        "\u4F7F\u7528\u8005\u985E\u578B, [USERS] >> "
                },
                {"GUMAMSG_LIST_USERSLIST",
                        "\u4F7F\u7528\u8005\u6E05\u55AE, [USERSLIST] >> "
                },
                {"GUMAMSG_FILE_USERSFILE",
                        "\u6709\u4F7F\u7528\u8005\u7684\u6A94\u6848, [USERSFILE] >> "
                },
                {"GUMAMSG_LOCALHOST_FAIL",
                        "\u53D6\u5F97\u672C\u6A5F\u4E3B\u6A5F\u540D\u7A31\u5931\u6557"
                },
                {"GUMAMSG_INPUT_ERROR",
                        "\u8F38\u5165\u932F\u8AA4"
                },
                {"GUMAMSG_DBOBJECT_ABSENT",
                        "\u907A\u6F0F\u8CC7\u6599\u5EAB\u7269\u4EF6"
                },
                {"GUMAMSG_DBOBJECT_PRESENT",
                        "\u8CC7\u6599\u5EAB\u7269\u4EF6\u5B58\u5728"
                },
                {"GUMAMSG_DB_NOTREGISTERED",
                        "\u8CC7\u6599\u5EAB\u672A\u5728\u76EE\u9304\u8A3B\u518A"
                },
                {"GUMAMSG_DB_NOTINDOMAIN",
                        "\u8CC7\u6599\u5EAB\u4E0D\u5728\u4EFB\u4F55\u7DB2\u57DF\u4E2D"
                },
                {"GUMAMSG_MULT_ENTRY",
                        "\u627E\u5230\u591A\u500B\u9805\u76EE"
                },
                {"GUMAMSG_ENTRY_FOUND",
                        "\u627E\u5230\u9805\u76EE"
                },
                {"GUMAMSG_NO_ENTRY",
                        "\u627E\u4E0D\u5230\u9805\u76EE"
                },
                {"GUMAMSG_ATTR_NOTSET",
                        "\u907A\u6F0F\u5C6C\u6027\u503C"
                },
                {"GUMAMSG_ATTR_MISSING",
                        "\u907A\u6F0F\u5C6C\u6027"
                },
                {"GUMAMSG_NICKATTR_EXISTS",
                        "\u66B1\u7A31\u5C6C\u6027\u5B58\u5728"
                },
                {"GUMAMSG_ATTR_EXISTS",
                        "\u5C6C\u6027\u5B58\u5728"
                },
                {"GUMAMSG_INVALID_VALUE",
                        "\u7121\u6548\u7684\u503C"
                },
                {"GUMAMSG_VALUE_MISMATCH",
                        "\u503C\u4E0D\u76F8\u7B26"
                },
                {"GUMAMSG_VALUE_IGNORE",
                        "\u5FFD\u7565\u503C"
                },
                {"GUMAMSG_NOTUNDER_SEARCHBASES",
			"\u4E0D\u5728\u641C\u5C0B\u4F9D\u64DA\u4E0B"
		},
                {"GUMAMSG_VERIFIER_FAIL",
                        "\u7522\u751F\u67E5\u9A57\u54E1\u5931\u6557"
                },
                {"GUMAMSG_PROCESS_SUCCESS",
                        "\u8655\u7406\u6210\u529F"
                },
                {"GUMAMSG_PROCESS_FAIL",
                        "\u8655\u7406\u5931\u6557"
                },
                {"GUMAMSG_TABLE_SYS",
                        "\u4E0D\u5141\u8A31\u5728 SYS \u7DB1\u8981\u5EFA\u7ACB\u4ECB\u9762\u8868\u683C"
                },
                {"GUMAMSG_TABLE_OPTION",
                        "\u9078\u64C7: [1] \u6E05\u9664\u8868\u683C; [2] \u91CD\u65B0\u5EFA\u7ACB\u8868\u683C; [3] \u91CD\u8907\u4F7F\u7528\u5167\u5BB9"
                }
};

	/**
	 * ListResourceBundle calls this once, when the first key is looked up or the key set is
	 * requested, and loads the rows into its own lookup map. The order of rows in s_contents does
	 * not matter for lookup.
	 */
	public Object[][] getContents()
	{
		// GUMAMSG_RELEASE_NUMBER puts {1} ahead of {0}. With MessageFormat and arguments ("A",
		// "B"), the text shows B before A, because placeholders bind by index.
		// GUMAMSG_COPYRIGHT_MESSAGE uses only {0}, and the other values take no arguments. The
		// bracketed "[1]" to "[3]" choices in GUMAMSG_TABLE_OPTION, and the bracketed names in the
		// user prompts, are plain text rather than placeholders. No value contains a single quote,
		// which MessageFormat would otherwise treat as a quoting character.
		return s_contents;
	}
}
