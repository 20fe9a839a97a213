package oracle.security.rdbms.server.UserMigrate.mesg;

import java.util.ListResourceBundle;

/**
MsgString_ko.java:
Korean (ko) message strings.  Product specific.

*/
public class MsgString_ko extends ListResourceBundle {

    /** ListResourceBundle Accessor */
    public Object[][] getContents() {
        // Hands ListResourceBundle the shared static table rather than a copy. The base class
        // reads it on the first lookup and caches the resulting map, so later edits to the array
        // are not seen. Every row must pair a String key with a non-null value, or loading throws
        // NullPointerException.
        return s_contents;
    }

    // Generic message formatters: {0} - timestamp, {1} - version
    // Formatted Release Number with timestamp
    private static final String RELEASE = "UMU: Release {1} - Production on {0}";
    // Formatted Copyright Message
    private static final String COPYRIGHT = "Copyright (c) {0}, Oracle and/or its affiliates. All rights reserved.";
    // Logging Failed
    private static final String LOGFAIL = "로깅 실패";
    // Internal reason
    private static final String GUMAFAIL = "내부 오류";
    // Connect to Database failed.
    private static final String DBFAIL = "데이터베이스 접속 실패";
    // Connect to Directory failed.
    private static final String DIRFAIL = "디렉토리 접속 실패";

    /**
     * String resource array for application output messages.
     */
    static final Object [][] s_contents = {
        // Phase 0 messages
        { "GUMAMSG_RELEASE_NUMBER", RELEASE },
        { "GUMAMSG_COPYRIGHT_MESSAGE", COPYRIGHT },

        { "GUMAMSG_LOGGING_FAIL", LOGFAIL },
        { "GUMAMSG_GUMA_ERROR", GUMAFAIL },
        { "GUMAMSG_DBCONN_FAIL", DBFAIL },
        { "GUMAMSG_DIRCONN_FAIL", DIRFAIL },

        { "GUMAMSG_DB_ERROR", "데이터베이스 오류" },
        { "GUMAMSG_DIRECTORY_ERROR", "디렉토리 오류" },

        { "GUMAMSG_INVALID_ARGUMENT_VALUE", "부적합한 인수 또는 값" },
        {"GUMAMSG_MISSING_DUPLICATE_ARGUMENT",
         "인수가 누락되었거나 중복되었습니다."},
        { "GUMAMSG_INVALID_ARGUMENT_PHASE", "단계에 대해 부적합한 인수" },
        { "GUMAMSG_ERROR_READFILE", "파일을 읽는 중 오류 발생" },
        { "GUMAMSG_DBADMIN_USERNAME", "데이터베이스 관리자 사용자 이름 >> " },
        { "GUMAMSG_DBADMIN_PASSWORD", "데이터베이스 관리자 비밀번호 >> " },
        { "GUMAMSG_ENTADMIN_DN", "엔터프라이즈 관리자 DN/UserID >> " },
        { "GUMAMSG_ENTADMIN_PASSWORD",
          "엔터프라이즈 관리자 비밀번호 >> " },

        { "GUMAMSG_ORACLE_SID", "Oracle SID >> " },

        { "GUMAMSG_TYPE_USERS", "사용자 유형, [USERS] >> " },
        { "GUMAMSG_LIST_USERSLIST", "사용자 목록, [USERSLIST] >> " },
        { "GUMAMSG_FILE_USERSFILE", "사용자가 있는 파일, [USERSFILE] >> " },

        {"GUMAMSG_LOCALHOST_FAIL",
         "로컬 호스트 이름 가져오기를 실패함"},
        { "GUMAMSG_INPUT_ERROR", "입력 오류" },

        // Entry check messages
        { "GUMAMSG_DBOBJECT_ABSENT", "데이터베이스 객체가 누락됨" },
        { "GUMAMSG_DBOBJECT_PRESENT", "데이터베이스 객체가 존재함" },
        {"GUMAMSG_DB_NOTREGISTERED",
         "데이터베이스가 디렉토리에 등록되지 않음"},
        {"GUMAMSG_DB_NOTINDOMAIN", "데이터베이스가 도메인에 없음"},
        { "GUMAMSG_MULT_ENTRY", "여러 항목을 찾음" },
        { "GUMAMSG_ENTRY_FOUND", "항목을 찾음" },
        { "GUMAMSG_NO_ENTRY", "항목을 찾을 수 없음" },
        { "GUMAMSG_ATTR_NOTSET", "속성값이 누락됨" },
        { "GUMAMSG_ATTR_MISSING", "속성이 누락됨" },
        { "GUMAMSG_NICKATTR_EXISTS", "별명 속성이 존재함" },
        { "GUMAMSG_ATTR_EXISTS", "속성이 존재함" },
        { "GUMAMSG_INVALID_VALUE", "부적합한 값" },
        { "GUMAMSG_VALUE_MISMATCH", "값이 불일치함" },
        { "GUMAMSG_VALUE_IGNORE", "값이 무시됨" },
        {"GUMAMSG_NOTUNDER_SEARCHBASES",
         "검색 기준 아래에 없음"},
        {"GUMAMSG_VERIFIER_FAIL",
         "검증자 생성을 실패함"},
        { "GUMAMSG_PROCESS_SUCCESS", "처리를 성공함" },
        { "GUMAMSG_PROCESS_FAIL", "처리를 실패함" },
        {"GUMAMSG_TABLE_SYS",
         "SYS 스키마에 인터페이스 테이블을 생성할 수 없음"},
        { "GUMAMSG_TABLE_OPTION",
          "선택: [1] 테이블 지우기. [2] 테이블 재생성. [3] 내용 재사용" }
    };
}
