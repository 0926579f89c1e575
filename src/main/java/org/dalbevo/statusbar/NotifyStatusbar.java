package org.dalbevo.statusbar;

import org.openide.awt.StatusDisplayer;

/**
 * Messages for the application's status line.
 */
public class NotifyStatusbar
{
    /**
     * Shows text in the status line; without a window system NetBeans prints it to the console.
     */
    public static void displayText(String text)
    {
        StatusDisplayer.getDefault().setStatusText(text);
    }
}
