/*
 * Provides the Spanish texts for the base bundle's keys. The standard resource bundle lookup
 * chooses this class for locales whose language is es. The lookup reads the pairs through
 * getContents, and a key absent here resolves to the base bundle's text through the parent chain,
 * so a missing translation yields default text rather than an error.
 */
package oracle.security.rdbms.server.UserMigrate.mesg;

import java.util.ListResourceBundle;

public class MsgString_es extends ListResourceBundle
{
    /**
     * Rows are key and text pairs in the same form as the base table. Row order does not matter,
     * because lookup goes by key, but every key must be spelt exactly as in the base bundle to
     * override it. The release text keeps {1} for the release and {0} after it, as the base does,
     * so callers pass arguments in one order for all languages. Accented letters such as ñ and ó
     * depend on the source file being compiled with its own encoding.
     */
    static final Object[][] s_contents = {
        { "GUMAMSG_RELEASE_NUMBER", "UMU: Versión {1} - Producción en {0}" },
        { "GUMAMSG_COPYRIGHT_MESSAGE", "Copyright (c) {0}, Oracle. Todos los Derechos Reservados." },
        { "GUMAMSG_LOGGING_FAIL", "Fallo de conexión" },
        { "GUMAMSG_GUMA_ERROR", "Error interno" },
        { "GUMAMSG_DBCONN_FAIL", "Fallo de conexión a la base de datos" },
        { "GUMAMSG_DIRCONN_FAIL", "Fallo de conexión al directorio" },
        { "GUMAMSG_DB_ERROR", "Error de base de datos" },
        { "GUMAMSG_DIRECTORY_ERROR", "Error de directorio" },
        { "GUMAMSG_INVALID_ARGUMENT_VALUE", "Argumento o valor no válido" },
        { "GUMAMSG_MISSING_DUPLICATE_ARGUMENT", "Falta el argumento o se ha duplicado" },
        { "GUMAMSG_INVALID_ARGUMENT_PHASE", "Argumentos no válidos para la fase" },
        { "GUMAMSG_ERROR_READFILE", "Error al leer el archivo" },
        { "GUMAMSG_DBADMIN_USERNAME", "Nombre de usuario del administrador de la base de datos >> " },
        { "GUMAMSG_DBADMIN_PASSWORD", "Contraseña del administrador de la base de datos >> " },
        { "GUMAMSG_ENTADMIN_DN", "DN/Identificador de Usuario del administrador de Enterprise >> " },
        { "GUMAMSG_ENTADMIN_PASSWORD", "Contraseña del administrador de Enterprise >> " },
        { "GUMAMSG_ORACLE_SID", "SID de Oracle >> " },
        { "GUMAMSG_TYPE_USERS", "Tipo de usuarios, [USERS] >> " },
        { "GUMAMSG_LIST_USERSLIST", "Lista de usuarios, [USERSLIST] >> " },
        { "GUMAMSG_FILE_USERSFILE", "Archivo con usuarios, [USERSFILE] >> " },
        { "GUMAMSG_LOCALHOST_FAIL", "Fallo al obtener el nombre del host local" },
        { "GUMAMSG_INPUT_ERROR", "Error de entrada" },
        { "GUMAMSG_DBOBJECT_ABSENT", "Falta el objeto de base de datos" },
        { "GUMAMSG_DBOBJECT_PRESENT", "El objeto de base de datos ya existe" },
        { "GUMAMSG_DB_NOTREGISTERED", "No se ha registrado la base de datos con el directorio" },
        { "GUMAMSG_DB_NOTINDOMAIN", "La base de datos no está en ningún dominio" },
        { "GUMAMSG_MULT_ENTRY", "Se han encontrado varias entradas" },
        { "GUMAMSG_ENTRY_FOUND", "Se ha encontrado una entrada" },
        { "GUMAMSG_NO_ENTRY", "No se ha encontrado ninguna entrada" },
        { "GUMAMSG_ATTR_NOTSET", "Falta el valor de atributo" },
        { "GUMAMSG_ATTR_MISSING", "Falta el atributo" },
        { "GUMAMSG_NICKATTR_EXISTS", "El atributo del apodo ya existe" },
        { "GUMAMSG_ATTR_EXISTS", "El atributo ya existe" },
        { "GUMAMSG_INVALID_VALUE", "Valor no válido" },
        { "GUMAMSG_VALUE_MISMATCH", "El valor no coincide" },
        { "GUMAMSG_VALUE_IGNORE", "Se ha ignorado el valor" },
        { "GUMAMSG_NOTUNDER_SEARCHBASES", "No está en las bases de búsqueda" },
        { "GUMAMSG_VERIFIER_FAIL", "Fallo de generación del verificador" },
        { "GUMAMSG_PROCESS_SUCCESS", "Procesamiento correcto" },
        { "GUMAMSG_PROCESS_FAIL", "Fallo de procesamiento" },
        { "GUMAMSG_TABLE_SYS", "No está permitida la creación de tablas de interfaz en el esquema SYS" },
        { "GUMAMSG_TABLE_OPTION", "Seleccione: [1] Borrar tabla; [2] Volver a crear tabla; [3] Reutilizar contenido" }
    };

    /**
     * The inherited lookup reads this array once when it first resolves a key. A null key or value
     * in any row makes that load fail with NullPointerException.
     */
    @Override
    public Object[][] getContents()
    {
        // The same static array is returned on every call, not a fresh copy.
        return(s_contents);
    }
}
