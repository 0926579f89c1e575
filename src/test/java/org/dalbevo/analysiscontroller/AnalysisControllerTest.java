/*
 * Runs AnalysisController.main as a separate JVM against a file database that the test first loads
 * with the example script. It then checks three runs of the printed output: the bare function
 * list, a split-check run and a run with an unknown name. Each check counts output lines that
 * start with a given prefix.
 */
package org.dalbevo.analysiscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The start, run as its own program on a file database holding the README's example data.
 */
public class AnalysisControllerTest
{
    private static final String URL = "jdbc:h2:./target/start-test";

    private static String start(String... args) throws Exception
    {
        // Uses the same java executable and class path as the test JVM, and passes the database
        // through the analysis.db property that main reads.
        List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                                                             "-cp", System.getProperty("java.class.path"), "-Danalysis.db=" + URL,
                                                             AnalysisController.class.getName()));
        command.addAll(Arrays.asList(args));
        // Standard error is merged in, so exceptions and messages also end up in the returned
        // text.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, which drains the pipe so the child cannot stall on a
        // full buffer.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    private static long count(String output, String prefix)
    {
        return output.lines().filter(line -> line.startsWith(prefix)).count();
    }

    @Test
    public void listsTheFunctionsAndRunsTheSplitCheck() throws Exception
    {
        try (Connection c = DriverManager.getConnection(URL); Statement st = c.createStatement())
        {
            st.execute("RUNSCRIPT FROM 'example/acme.sql'");
        }
        // main prints each function name with two leading spaces under its group name, so eight
        // such lines means eight registered functions.
        assertEquals(8, count(start(), "  "));

        String split = start("ACME:NSQ", "Check For Stock Splits - Plot Debug");
        // the shares double three months ago, the unadjusted price halves 150 days ago
        assertTrue(split, split.contains("SUCCESS! Split before: " + LocalDate.now().minusMonths(3)));
        // Each returned series is printed under a header starting with "== ", so the split check
        // hands back four series.
        assertEquals(4, count(split, "== "));

        String unknown = start("ACME:NSQ", "No Such Function");
        // An unknown name prints this message first, then the same list, before main exits with
        // status 1.
        assertTrue(unknown.startsWith("Unknown function: No Such Function"));
        assertEquals(8, count(unknown, "  "));
    }
}
