package oracle.security.rdbms.server.UserMigrate.mesg;

import java.util.ListResourceBundle;

/**
MsgString_pt_BR.java:
Brazilian Portuguese (pt_BR) message strings.
PRODUCT SPEECIFIC.

*/


public class MsgString_pt_BR extends ListResourceBundle {

 ////////////////////////////////////////////
 /////  Public Accessor Methods Declared   /////
 //////////////////////////////////////////


/**
  ListResourceBundle Accessor
  @return List of messages
  @see ListResourceBundle#getContents()
*/
 public Object[][] getContents() { return s_contents; }


 //////////////////////////////////////////////////////////
 /////  Private Static Final Class Members Declared    /////
 ////////////////////////////////////////////////////////


// Generic message formatters: {0} - timestamp, {1} - version

private static final String RELEASE = "UMU: Release {1} - Produção em {0}";		// Formatted Release Number with timestamp
/**
 * Takes a single argument at index 0, whereas RELEASE above places the version {1} before the
 * timestamp {0}. A formatter matches values by index, not by position, so passing (T, V) as
 * timestamp and version gives "UMU: Release V - Produção em T".
 */
private static final String COPYRIGHT = "Copyright (c) {0}, Oracle. Todos os direitos reservados.";				// Formatted Copyright Message

/**
 * Read only through the GUMAMSG_LOGGING_FAIL row; because it is private, text changes belong here
 * while callers keep using the key.
 */
private static final String LOGFAIL = "Falha de log-in";				// Logging Failed
/**
 * Backs the GUMAMSG_GUMA_ERROR key, whose name does not match this constant's, so search by the
 * key to find its callers.
 */
private static final String GUMAFAIL = "Erro interno";				// Internal reason
/**
 * Backs GUMAMSG_DBCONN_FAIL; the separate GUMAMSG_DB_ERROR row carries the text for database
 * errors other than a failed connection.
 */
private static final String DBFAIL = "Falha de conexão do banco de dados";					// Connect to Database failed.
/**
 * Backs GUMAMSG_DIRCONN_FAIL and is kept apart from the GUMAMSG_DIRECTORY_ERROR row, in the same
 * way as DBFAIL on the database side.
 */
private static final String DIRFAIL = "Falha de conexão com o diretório";					// Connect to Directory failed.

// All the messages

/**
String resource array for application output messages.
*/
static final Object [][] s_contents = {

// Phase 0 messages

	{ "GUMAMSG_RELEASE_NUMBER", RELEASE },
	{ "GUMAMSG_COPYRIGHT_MESSAGE", COPYRIGHT },

	{ "GUMAMSG_LOGGING_FAIL", LOGFAIL },
	{ "GUMAMSG_GUMA_ERROR", GUMAFAIL },
	{ "GUMAMSG_DBCONN_FAIL", DBFAIL },
	{ "GUMAMSG_DIRCONN_FAIL", DIRFAIL },

	{ "GUMAMSG_DB_ERROR", "Erro do banco de dados" },
	{ "GUMAMSG_DIRECTORY_ERROR", "Erro de diretório" },

	{ "GUMAMSG_INVALID_ARGUMENT_VALUE", "Argumento ou valor inválido" },
	{ "GUMAMSG_MISSING_DUPLICATE_ARGUMENT", "Argumento ausente ou duplicado" },

	{ "GUMAMSG_INVALID_ARGUMENT_PHASE", "Argumentos inválidos para a fase" },

	{ "GUMAMSG_ERROR_READFILE", "Erro ao ler arquivo" },
	{ "GUMAMSG_DBADMIN_USERNAME", "Nome do usuário administrador do banco de dados >> " },
	{ "GUMAMSG_DBADMIN_PASSWORD", "Senha do administrador do banco de dados >> " },
	{ "GUMAMSG_ENTADMIN_DN", "DN/ID de Usuário do administrador Enterprise >> " },

	{ "GUMAMSG_ENTADMIN_PASSWORD", "Senha do administrador Enterprise >> " },

	{ "GUMAMSG_ORACLE_SID", "Oracle SID >> " },

	{ "GUMAMSG_TYPE_USERS", "Tipos de usuários, [USERS] >> " },
	{ "GUMAMSG_LIST_USERSLIST", "Lista de usuários, [USERSLIST] >> " },
	{ "GUMAMSG_FILE_USERSFILE", "Arquivo com usuários, [USERSFILE] >> " },

	{ "GUMAMSG_LOCALHOST_FAIL", "Obtendo nome de host local com falha" },

	{ "GUMAMSG_INPUT_ERROR", "Erro de entrada" },

// Entry check messages

	{ "GUMAMSG_DBOBJECT_ABSENT", "Objeto de banco de dados não encontrado" },
	{ "GUMAMSG_DBOBJECT_PRESENT", "Existe objeto do banco de dados" },
	{ "GUMAMSG_DB_NOTREGISTERED", "Banco de dados não registrado no diretório" },
	{ "GUMAMSG_DB_NOTINDOMAIN", "Banco de dados não está em nenhum domínio" },

	{ "GUMAMSG_MULT_ENTRY", "Múltiplas entradas encontradas" },
	{ "GUMAMSG_ENTRY_FOUND", "Entrada encontrada" },
	{ "GUMAMSG_NO_ENTRY", "Nenhuma entrada encontrada" },

	{ "GUMAMSG_ATTR_NOTSET", "Valor de atributo não encontrado" },
	{ "GUMAMSG_ATTR_MISSING", "Atributo não encontrado" },
	{ "GUMAMSG_NICKATTR_EXISTS", "Atributo de apelido existente" },
	{ "GUMAMSG_ATTR_EXISTS", "Atributo existente" },
	{ "GUMAMSG_INVALID_VALUE", "Valor inválido" },
	{ "GUMAMSG_VALUE_MISMATCH", "Incompatibilidade de valores" },
	{ "GUMAMSG_VALUE_IGNORE", "Valor ignorado" },

	{ "GUMAMSG_NOTUNDER_SEARCHBASES", "Não está sob bases de pesquisa" },
	{ "GUMAMSG_VERIFIER_FAIL", "Falha na geração do verificador" },

	{ "GUMAMSG_PROCESS_SUCCESS", "Processamento bem-sucedido" },
	{ "GUMAMSG_PROCESS_FAIL", "Falha de processamento" },

	{ "GUMAMSG_TABLE_SYS", "Criação de tabela de interface no esquema SYS não permitida" },
	{ "GUMAMSG_TABLE_OPTION", "Escolha: [1] Limpar tabela; [2] Recriar tabela; [3] Reutilizar conteúdo" }

};


}
