/*
 * Gives the Italian texts for the same keys as the base bundle. The standard resource bundle
 * lookup uses this class when the requested locale's language is it and reads its pairs through
 * getContents. For any key missing here, the lookup falls through to the base bundle, which is
 * this class's parent.
 */
package oracle.security.rdbms.server.UserMigrate.mesg;

import java.util.ListResourceBundle;

public class MsgString_it extends ListResourceBundle
{
    /**
     * Each row holds a key and its text. The keys must be identical to the base keys, since lookup
     * matches on the exact string. Placeholders {0} and {1} keep their base numbering, with {1}
     * ahead of {0} in the release text, so one argument array serves all languages. Letters such
     * as ù need the file to be compiled in the encoding it was saved in.
     */
    static final Object[][] s_contents = {
        { "GUMAMSG_RELEASE_NUMBER", "UMU: Release {1} - Production del {0}" },
        { "GUMAMSG_COPYRIGHT_MESSAGE", "Copyright (c) {0}, Oracle. Tutti i diritti riservati." },
        { "GUMAMSG_LOGGING_FAIL", "Log non riuscito" },
        { "GUMAMSG_GUMA_ERROR", "Errore interno" },
        { "GUMAMSG_DBCONN_FAIL", "Connessione al database non riuscita" },
        { "GUMAMSG_DIRCONN_FAIL", "Connessione alla directory non riuscita" },
        { "GUMAMSG_DB_ERROR", "Errore database" },
        { "GUMAMSG_DIRECTORY_ERROR", "Errore di directory" },
        { "GUMAMSG_INVALID_ARGUMENT_VALUE", "Argomento o valore non valido" },
        { "GUMAMSG_MISSING_DUPLICATE_ARGUMENT", "Argomento mancante o duplicato" },
        { "GUMAMSG_INVALID_ARGUMENT_PHASE", "Argomenti non validi per la fase" },
        { "GUMAMSG_ERROR_READFILE", "Errore nella lettura file" },
        { "GUMAMSG_DBADMIN_USERNAME", "Nome utente amministratore di database >> " },
        { "GUMAMSG_DBADMIN_PASSWORD", "Password amministratore di database >> " },
        { "GUMAMSG_ENTADMIN_DN", "DN/ID utente amministratore Enterprise >> " },
        { "GUMAMSG_ENTADMIN_PASSWORD", "Password amministratore Enterprise >> " },
        { "GUMAMSG_ORACLE_SID", "SID Oracle >> " },
        { "GUMAMSG_TYPE_USERS", "Tipo di utenti, [USERS] >> " },
        { "GUMAMSG_LIST_USERSLIST", "Lista di utenti, [USERSLIST] >> " },
        { "GUMAMSG_FILE_USERSFILE", "File con utenti, [USERSFILE] >> " },
        { "GUMAMSG_LOCALHOST_FAIL", "Ottenimento nome host locale non riuscito" },
        { "GUMAMSG_INPUT_ERROR", "Errore input" },
        { "GUMAMSG_DBOBJECT_ABSENT", "Oggetto di database mancante" },
        { "GUMAMSG_DBOBJECT_PRESENT", "Oggetto di database esistente" },
        { "GUMAMSG_DB_NOTREGISTERED", "Database non registrato con la directory" },
        { "GUMAMSG_DB_NOTINDOMAIN", "Database non presente in alcun dominio" },
        { "GUMAMSG_MULT_ENTRY", "Più voci trovate" },
        { "GUMAMSG_ENTRY_FOUND", "Voce trovata" },
        { "GUMAMSG_NO_ENTRY", "Nessuna voce trovata" },
        { "GUMAMSG_ATTR_NOTSET", "Valore attributo mancante" },
        { "GUMAMSG_ATTR_MISSING", "Attributo mancante" },
        { "GUMAMSG_NICKATTR_EXISTS", "Attributo pseudonimo esistente" },
        { "GUMAMSG_ATTR_EXISTS", "Attributo esistente" },
        { "GUMAMSG_INVALID_VALUE", "Valore non valido" },
        { "GUMAMSG_VALUE_MISMATCH", "Valore non corrispondente" },
        { "GUMAMSG_VALUE_IGNORE", "Valore ignorato" },
        { "GUMAMSG_NOTUNDER_SEARCHBASES", "Non nelle basi di ricerca" },
        { "GUMAMSG_VERIFIER_FAIL", "Generazione verificatore non riuscita" },
        { "GUMAMSG_PROCESS_SUCCESS", "Elaborazione completata" },
        { "GUMAMSG_PROCESS_FAIL", "Elaborazione non riuscita" },
        { "GUMAMSG_TABLE_SYS", "Creazione della tabella interfaccia nello schema SYS non consentita" },
        { "GUMAMSG_TABLE_OPTION", "Scegliere: [1] Cancella tabella; [2] Ricrea tabella; [3] Riutilizza contenuto" }
    };

    /**
     * The inherited lookup reads this array once to build its map. A null key or value in any row
     * would make that load throw NullPointerException.
     */
    @Override
    public Object[][] getContents()
    {
        // Each call gives back the same static array, so the table is shared by all instances.
        return(s_contents);
    }
}
