/*
 * Runs shell commands and collects their output as text. runCmdWithResult executes the command
 * directly as the app's own process. The three root variants start su and type the command into
 * its standard input, followed by exit, which ends the shell so that reading or waiting can
 * finish. Failures are swallowed: callers get null, an empty string or false depending on the
 * method, never an exception.
 */
package com.cs.cn.wifihost.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class CmdUtils {
    /**
     * Runtime.exec(String) splits cmd on whitespace without a shell, so quotes, pipes and
     * redirections are passed as literal arguments. Each line read gains a trailing newline, so
     * output "a" then "b" returns "a\nb\n"; no output returns "", and any exception returns null.
     */
    public static String runCmdWithResult(String cmd) {
        InputStreamReader inputs = null;
        BufferedReader bufread = null;
        Process localProcess = null;
        try {
            localProcess = Runtime.getRuntime().exec(cmd);
            inputs = new InputStreamReader(localProcess.getInputStream());
            bufread = new BufferedReader(inputs);
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = bufread.readLine()) != null) {
                sb.append(line + "\n");
            }
            bufread.close();
            inputs.close();
            localProcess.destroy();
            return sb.toString();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the root shell's stdout with a newline after each line, or null if su cannot be
     * started or any I/O step throws.
     */
    public static String runRootCmdWithResult(String cmd) {
        InputStreamReader inputs = null;
        DataOutputStream outputs = null;
        BufferedReader bufread = null;
        Process localProcess = null;

        try {
            localProcess = Runtime.getRuntime().exec("su");
            inputs = new InputStreamReader(localProcess.getInputStream());
            outputs = new DataOutputStream(localProcess.getOutputStream());
            bufread = new BufferedReader(inputs);
            // stderr goes nowhere, so a shell writing much to it cannot block on the unread pipe.
            outputs.writeBytes("exec 2>/dev/null\n");
            outputs.writeBytes(cmd + "\n");
            // Without exit the su shell would keep waiting for input, stdout would never reach end
            // of stream, and the read loop below would block.
            outputs.writeBytes("exit\n");
            outputs.flush();
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = bufread.readLine()) != null) {
                sb.append(line + "\n");
            }
            // The loop has already hit end of stream, so waitFor only collects the finished shell.
            localProcess.waitFor();
            bufread.close();
            inputs.close();
            outputs.close();
            localProcess.destroy();
            return sb.toString();
        } catch (Exception e) {
        }
        return null;
    }

    // Runs the command as root and returns what it wrote to stderr, or "" on failure.
    public static String runRootCmdWithError(String cmd) {
        InputStreamReader inputs = null;
        DataOutputStream outputs = null;
        BufferedReader bufread = null;
        Process localProcess = null;

        try {
            localProcess = Runtime.getRuntime().exec("su");
            inputs = new InputStreamReader(localProcess.getErrorStream());
            outputs = new DataOutputStream(localProcess.getOutputStream());
            bufread = new BufferedReader(inputs);
            // stdout is not read, so it goes nowhere rather than fill its pipe and block the shell.
            outputs.writeBytes("exec >/dev/null\n");
            outputs.writeBytes(cmd + "\n");
            outputs.writeBytes("exit\n");
            outputs.flush();
            // Reading stderr to its end lasts until the shell exits. An empty result means either
            // that there was no error output or that something failed, and the return value does
            // not tell these apart.
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = bufread.readLine()) != null) {
                sb.append(line + "\n");
            }
            return sb.toString();
        } catch (Exception e) {
        } finally {
            try {
                if (bufread != null) {
                    bufread.close();
                }
                if (inputs != null) {
                    inputs.close();
                }
                if (outputs != null) {
                    outputs.close();
                }
                localProcess.destroy();
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Returns false only when starting su or writing to it throws, or when waitFor is interrupted.
     * The command's exit status is not read, so a failing command still yields true.
     */
    public static boolean runRootCmd(String cmd) {
        DataOutputStream os = null;
        Process process = null;
        boolean result = true;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            // No output is read, so it goes nowhere rather than fill a pipe and block waitFor.
            os.writeBytes("exec >/dev/null 2>&1\n");
            os.writeBytes(cmd + "\n");
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (Exception e) {
            result = false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        return result;
    }
}
