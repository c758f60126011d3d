/* Part of the stand-in (stubs/) for the MIMB web-service client types: how a file or directory parameter is opened. */
package MITI.sf.client.axis.gen;

/**
 * How a bridge opens the file or directory a parameter names: read, written, or both.
 */
public enum OpenModeType {
	DEFAULT,
	READ,
	WRITE,
	READWRITE
}
