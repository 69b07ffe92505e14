/*
 * Error codes that LSException messages carry; Api is the only one.
 */
package ixtedex;

public enum LSErrorCode {
	Api
}
