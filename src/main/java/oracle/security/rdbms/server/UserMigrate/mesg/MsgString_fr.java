/*
 * Contains the French texts for the message keys of the base bundle. The standard resource bundle
 * lookup selects this class for locales whose language is fr and reads its pairs through
 * getContents. Keys not listed here are answered by the base bundle, which the lookup sets as the
 * parent of this one.
 */
package oracle.security.rdbms.server.UserMigrate.mesg;

import java.util.ListResourceBundle;

public class MsgString_fr extends ListResourceBundle
{
    /**
     * Pairs of key and translated text. Each key must equal a base key character for character, or
     * the base text is shown instead. In the release text {0} sits inside parentheses after {1}.
     * Arguments still bind by number, so the caller's order is the same as for the base text. The
     * prompts keep " >> " with its trailing space so input follows on the same line.
     */
    static final Object[][] s_contents = {
        { "GUMAMSG_RELEASE_NUMBER", "UMU : Version {1} - Production ({0})" },
        { "GUMAMSG_COPYRIGHT_MESSAGE", "Copyright (c) {0}, Oracle. Tous droits réservés." },
        { "GUMAMSG_LOGGING_FAIL", "Echec de connexion" },
        { "GUMAMSG_GUMA_ERROR", "Erreur interne" },
        { "GUMAMSG_DBCONN_FAIL", "Echec de connexion à la base de données" },
        { "GUMAMSG_DIRCONN_FAIL", "Echec de connexion au répertoire" },
        { "GUMAMSG_DB_ERROR", "Erreur de base de données" },
        { "GUMAMSG_DIRECTORY_ERROR", "Erreur de répertoire" },
        { "GUMAMSG_INVALID_ARGUMENT_VALUE", "Argument ou valeur non valide" },
        { "GUMAMSG_MISSING_DUPLICATE_ARGUMENT", "Argument absent ou en double" },
        { "GUMAMSG_INVALID_ARGUMENT_PHASE", "Arguments non valides pour la phase" },
        { "GUMAMSG_ERROR_READFILE", "Erreur lors de la lecture de fichier" },
        { "GUMAMSG_DBADMIN_USERNAME", "Nom utilisateur de l'administrateur de base de données >> " },
        { "GUMAMSG_DBADMIN_PASSWORD", "Mot de passe de l'administrateur de base de données >> " },
        { "GUMAMSG_ENTADMIN_DN", "DN/ID utilisateur de l'administrateur Enterprise >> " },
        { "GUMAMSG_ENTADMIN_PASSWORD", "Mot de passe de l'administrateur Enterprise >> " },
        { "GUMAMSG_ORACLE_SID", "SID Oracle >> " },
        { "GUMAMSG_TYPE_USERS", "Type des utilisateurs, [USERS] >> " },
        { "GUMAMSG_LIST_USERSLIST", "Liste des utilisateurs, [USERSLIST] >> " },
        { "GUMAMSG_FILE_USERSFILE", "Fichier d'utilisateurs, [USERSFILE] >> " },
        { "GUMAMSG_LOCALHOST_FAIL", "Echec de l'extraction du nom d'hôte local" },
        { "GUMAMSG_INPUT_ERROR", "Erreur d'entrée" },
        { "GUMAMSG_DBOBJECT_ABSENT", "Objet de base de données manquant" },
        { "GUMAMSG_DBOBJECT_PRESENT", "Objet de base de données existant" },
        { "GUMAMSG_DB_NOTREGISTERED", "Base de données non inscrite auprès du répertoire" },
        { "GUMAMSG_DB_NOTINDOMAIN", "Base de données ne se trouvant dans aucun domaine" },
        { "GUMAMSG_MULT_ENTRY", "Plusieurs entrées trouvées" },
        { "GUMAMSG_ENTRY_FOUND", "Entrée trouvée" },
        { "GUMAMSG_NO_ENTRY", "Aucune entrée trouvée" },
        { "GUMAMSG_ATTR_NOTSET", "Valeur d'attribut absente" },
        { "GUMAMSG_ATTR_MISSING", "Attribut absent" },
        { "GUMAMSG_NICKATTR_EXISTS", "Attribut d'alias existant" },
        { "GUMAMSG_ATTR_EXISTS", "Attribut existant" },
        { "GUMAMSG_INVALID_VALUE", "Valeur non valide" },
        { "GUMAMSG_VALUE_MISMATCH", "Non-concordance de valeur" },
        { "GUMAMSG_VALUE_IGNORE", "Valeur non prise en compte" },
        { "GUMAMSG_NOTUNDER_SEARCHBASES", "Ne se trouve pas dans les bases de recherche" },
        { "GUMAMSG_VERIFIER_FAIL", "Echec de la génération du vérificateur" },
        { "GUMAMSG_PROCESS_SUCCESS", "Succès du traitement" },
        { "GUMAMSG_PROCESS_FAIL", "Echec du traitement" },
        { "GUMAMSG_TABLE_SYS", "Création de la table d'interface dans le schéma SYS interdite" },
        { "GUMAMSG_TABLE_OPTION", "Sélectionner : [1] Effacer la table; [2] Recréer la table; [3] Réutiliser le contenu" }
    };

    /**
     * The inherited lookup turns this array into its key map on first use. A repeated key would
     * keep only the later row.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static table unchanged, so every instance works from the same rows.
        return(s_contents);
    }
}
