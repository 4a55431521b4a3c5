// Stand-in for the host agent framework: a callback that has no parser.
package com.tektools.agent.parser;

public class ParserNotFoundException extends Exception
{
    public ParserNotFoundException(String message)
    {
        super(message);
    }
}
