// Stand-in for the host agent framework: runs a command and parses each line it prints. The command line is
// the executable (the file name when set, else the definition's), the definition's arguments, then the params.
package com.tektools.agent.parser.cmd;

import com.tektools.agent.parser.Parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class CommandParser extends Parser
{
    private static final Logger LOGGER = Logger.getLogger(CommandParser.class.getName());
    private final String[] m_Command;
    private String m_FileName;
    private String[] m_Params = new String[0];
    private volatile Process m_Process;

    public CommandParser(String[] command, String recordName, String[] dataKeys)
    {
        super(recordName, dataKeys);
        m_Command = command;
    }

    public void setFileName(String fileName)
    {
        m_FileName = fileName;
    }

    public void setParams(String[] params)
    {
        m_Params = params;
    }

    protected void run()
    {
        List<String> commandLine = new ArrayList<>();
        commandLine.add(m_FileName != null ? m_FileName : m_Command[0]);
        commandLine.addAll(Arrays.asList(m_Command).subList(1, m_Command.length));
        commandLine.addAll(Arrays.asList(m_Params));
        try
        {
            m_Process = new ProcessBuilder(commandLine).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(m_Process.getInputStream())))
            {
                for (String line = out.readLine(); line != null; line = out.readLine())
                {
                    parseLine(line);
                }
            }
            int exitCode = m_Process.waitFor();
            if (exitCode != 0)
            {
                LOGGER.warn(commandLine + " ended with exit code " + exitCode);
            }
        }
        catch (IOException e)
        {
            LOGGER.error("Running " + commandLine + " failed", e);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    protected void stop()
    {
        Process process = m_Process;
        if (process != null)
        {
            process.destroy();
        }
    }
}
