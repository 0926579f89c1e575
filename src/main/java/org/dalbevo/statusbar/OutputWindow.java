package org.dalbevo.statusbar;

import org.openide.windows.IOProvider;

/**
 * Lines for the "Output" tab; without a window system NetBeans prints them to standard output.
 */
public class OutputWindow
{
    public static void println(String text)
    {
        IOProvider.getDefault().getIO("Output", false).getOut().println(text);
    }
}
