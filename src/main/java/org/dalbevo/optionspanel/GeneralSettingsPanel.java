package org.dalbevo.optionspanel;

/**
 * The general settings, whose NbPreferences node holds analysisOrderPrice, analysisOrderPE and
 * analysisYearsToProject. Without the NetBeans module system that node is the java.util.prefs user
 * node /org/dalbevo/optionspanel.
 */
public class GeneralSettingsPanel
{
}
