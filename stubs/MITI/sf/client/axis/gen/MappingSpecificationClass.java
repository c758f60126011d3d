/* Part of the stand-in (stubs/) for the MIMB web-service client types: the names of a mapping specification. */
package MITI.sf.client.axis.gen;

/**
 * Names of a mapping specification: its import side, its export side and its MIR model.
 */
public class MappingSpecificationClass {

	private String importName;
	private String exportName;
	private String mirName;

	public String getImportName() {
		return importName;
	}

	public String getExportName() {
		return exportName;
	}

	public String getMirName() {
		return mirName;
	}
}
