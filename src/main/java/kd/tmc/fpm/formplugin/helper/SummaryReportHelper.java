/*
 * Declares an empty helper class with no fields or methods.
 */
package kd.tmc.fpm.formplugin.helper;

public class SummaryReportHelper {
}
