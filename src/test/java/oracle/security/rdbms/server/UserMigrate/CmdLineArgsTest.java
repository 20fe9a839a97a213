/*
 * Checks how CmdLineArgs parses umu's KEY=VALUE arguments, parameter files and interactive
 * prompts. Each case builds a fresh parser through read, and refused turns an expected
 * ArgumentException into its message so the exact text can be compared. ORACLE_HOME is set to the
 * working directory before each test, because the defaults asserted in defaultsComeFromLdapOra
 * come from the ldap.ora found there. Files are written to a JUnit temporary directory. prompt
 * swaps standard input and error around getMandatoryArgs, so answers can be fed in and the printed
 * prompts counted.
 */
package oracle.security.rdbms.server.UserMigrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import oracle.security.rdbms.server.UserMigrate.util.ArgumentException;
import oracle.security.rdbms.server.UserMigrate.util.CmdLineArgs;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The argument rules umu's jobs rest on, through CmdLineArgs in the order the main calls it.
 */
public class CmdLineArgsTest
{
  /**
   * A new directory for each test, so parameter and user files from one case are never seen by
   * another.
   */
  @TempDir
  Path m_tmp;

  @BeforeEach
  void setOracleHome()
  {
    // An empty File resolves to the current working directory, where the ldap.ora holding the
    // default directory host, port and context must be found.
    System.setProperty("ORACLE_HOME", new File("").getAbsolutePath());
  }

  static CmdLineArgs read(String... args) throws ArgumentException
  {
    CmdLineArgs cmd = new CmdLineArgs(args);
    // Defaults are set up before the arguments are read, so any value given on the command line
    // overrides them.
    cmd.initialize();
    cmd.readCmdLineArgs();
    return cmd;
  }

  static String refused(String... args)
  {
    // Fails the test when no ArgumentException is raised. Otherwise it returns the message, which
    // has the form fixed text, "::", argument name.
    return assertThrows(ArgumentException.class, () -> read(args)).getMessage();
  }

  Path file(String name, String text) throws Exception
  {
    // Returns the written path, so callers can splice it straight into PARFILE= or USERSFILE=.
    return Files.write(m_tmp.resolve(name), text.getBytes("UTF-8"));
  }

  /** Runs getMandatoryArgs with the given standard input; returns what it printed. */
  static String prompt(CmdLineArgs cmd, String stdin) throws Exception
  {
    // Both streams are saved so the finally block can restore them even when getMandatoryArgs
    // throws, as it does for the refused answer in promptRules.
    InputStream in = System.in;
    PrintStream err = System.err;
    ByteArrayOutputStream e = new ByteArrayOutputStream();
    System.setIn(new ByteArrayInputStream(stdin.getBytes("UTF-8")));
    // Autoflush makes every prompt land in e before it is decoded.
    System.setErr(new PrintStream(e, true, "UTF-8"));
    try
    {
      cmd.getMandatoryArgs();
    }
    finally
    {
      System.setIn(in);
      System.setErr(err);
    }
    return e.toString("UTF-8");
  }

  @Test
  void usersListAndFileReadTheirUsers() throws Exception
  {
    Path users = file("users.txt", "scott\n  hr  \nblake\n");
    // LIST:FILE selects two user sources at once; the blanks around the colon in USERSLIST must be
    // dropped, just as the blanks around hr are trimmed from the file line.
    CmdLineArgs cmd = read("USERS=LIST:FILE", "USERSLIST=scott : jones", "USERSFILE=" + users);
    assertTrue(cmd.isListUsers() && cmd.isFileUsers());
    assertFalse(cmd.isAllGlobalUsers() || cmd.isAllExternalUsers());
    assertEquals(Arrays.asList("scott", "jones"), cmd.getUsersList());
    assertEquals(Arrays.asList("scott", "hr", "blake"), cmd.getUsersFile());
  }

  @Test
  void defaultsComeFromLdapOra() throws Exception
  {
    // With no arguments every value is a default: directory host, port and context from ldap.ora,
    // phase one, database port 1521 and no SID.
    CmdLineArgs cmd = read();
    assertEquals("localhost", cmd.getDirHost());
    assertEquals("3060", cmd.getDirPort());
    assertEquals("dc=example,dc=com", cmd.getOracleContextLoc());
    assertEquals(1, cmd.getPhase());
    assertEquals("1521", cmd.getDbPort());
    assertNull(cmd.getDbSid());
  }

  @Test
  void locationsKeepDefaultsForEmptyParts() throws Exception
  {
    // An empty part between colons keeps its default, so ::orcl sets only the SID, and system:
    // leaves the password unset for a later prompt.
    CmdLineArgs cmd = read("DBLOCATION=::orcl", "DIRLOCATION=:4000", "dbadmin=system:");
    assertEquals("1521", cmd.getDbPort());
    assertEquals("orcl", cmd.getDbSid());
    assertEquals("localhost", cmd.getDirHost());
    assertEquals("4000", cmd.getDirPort());
    assertEquals("system", cmd.getDbAdminName());
    assertNull(cmd.getDbAdminPassword());
  }

  @Test
  void parFileRules() throws Exception
  {
    // names are case-insensitive; a PHASE in the file counts unless the command line gives one
    Path par = file("a.par", "dbadmin=system:manager\nPHASE=TWO\n");
    CmdLineArgs cmd = read("PARFILE=" + par);
    assertEquals("system", cmd.getDbAdminName());
    assertEquals(2, cmd.getPhase());
    // The command line's PHASE=ONE outweighs the file's PHASE=TWO.
    assertEquals(1, read("PARFILE=" + par, "PHASE=ONE").getPhase());

    // USERS is refused in phase two even when it comes from the parameter file.
    assertEquals("Invalid arguments for the phase",
                 refused("PARFILE=" + file("b.par", "USERS=ALL_GLOBAL\n"), "PHASE=TWO"));
    assertEquals("Invalid argument or value::COLOR",
                 refused("PARFILE=" + file("c.par", "COLOR=red\n")));
    // The message carries the path and, after "::", the underlying cause, so only its prefix is
    // compared.
    assertTrue(refused("PARFILE=" + m_tmp.resolve("none.par"))
               .startsWith("Error reading file::PARFILE = " + m_tmp.resolve("none.par") + "::"));
  }

  @Test
  void commandLineErrors()
  {
    assertEquals("Invalid argument or value::HELP", refused("HELP"));
    // HELP needs a value from a fixed set; MAYBE is refused just like a bare HELP.
    assertEquals("Invalid argument or value::HELP", refused("HELP=MAYBE"));
    // An empty value counts as invalid, not as missing.
    assertEquals("Invalid argument or value::PHASE", refused("PHASE="));
    // Names match without regard to case, so phase=two duplicates PHASE=ONE.
    assertEquals("Argument missing or duplicated::PHASE", refused("PHASE=ONE", "phase=two"));
    // DBLOCATION needs three colon-separated parts; two are refused.
    assertEquals("Invalid argument or value::DBLOCATION", refused("DBLOCATION=host:1521"));
    // A second colon is refused rather than kept as part of the password.
    assertEquals("Invalid argument or value::DBADMIN", refused("DBADMIN=system:pass:word"));
    assertEquals("Invalid argument or value::USERS", refused("USERS=SOME"));
    // Choosing LIST or FILE without the matching argument is reported as missing under that
    // argument's name.
    assertEquals("Argument missing or duplicated::USERSLIST", refused("USERS=LIST"));
    assertEquals("Argument missing or duplicated::USERSFILE", refused("USERS=FILE"));
    Path none = m_tmp.resolve("none.txt");
    assertTrue(refused("USERS=FILE", "USERSFILE=" + none)
               .startsWith("Error reading file::" + none + "::"));
  }

  @Test
  void promptRules() throws Exception
  {
    // phase two asks no user types; a bare "" is asked again and quotes are stripped
    CmdLineArgs two = read("PHASE=TWO", "DBADMIN=system:", "ENTADMIN=cn=admin:pw",
                           "DBLOCATION=::ORCL");
    // The first answer is a pair of quotes with nothing inside, which is refused and asked again.
    // The second answer keeps its inner blanks once the quotes are removed.
    String err = prompt(two, "\"\"\n\" man ager \"\n");
    assertEquals(" man ager ", two.getDbAdminPassword());
    // A limit of -1 keeps trailing empty pieces, so the piece count minus one is the exact number
    // of prompts; two means one retry.
    assertEquals(2, err.split("Database administrator password >> ", -1).length - 1, err);

    // phase one asks the user types, then the list for LIST
    CmdLineArgs one = read("DBADMIN=system:manager", "ENTADMIN=cn=admin:pw", "DBLOCATION=::ORCL");
    // The empty first line makes the user-type prompt repeat. LIST then causes a prompt for the
    // list, which is answered with scott:hr.
    err = prompt(one, "\nLIST\nscott:hr\n");
    assertTrue(one.isListUsers());
    assertEquals(Arrays.asList("scott", "hr"), one.getUsersList());
    // The brackets are escaped because split takes a regular expression.
    assertEquals(2, err.split("Type of users, \\[USERS\\] >> ", -1).length - 1, err);
    assertTrue(err.contains("List of users, [USERSLIST] >> "), err);

    CmdLineArgs bad = read("DBADMIN=system:manager", "ENTADMIN=cn=admin:pw", "DBLOCATION=::ORCL");
    // A typed user type that is not valid gets the same message as on the command line, and the
    // streams are still restored by prompt's finally block.
    assertEquals("Invalid argument or value::USERS",
                 assertThrows(ArgumentException.class, () -> prompt(bad, "SOME\n")).getMessage());
  }
}
