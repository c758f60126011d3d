/* Part of the stand-in (stubs/) for the MIMB web-service client types: the names of a mapping specification. */
package MITI.sf.client.axis.gen;

/**
 * Names of a mapping specification: its import side, its export side and its MIR model.
 */
public class MappingSpecificationClass {

	private final String importName;
	private final String exportName;
	private final String mirName;

	public MappingSpecificationClass(String importName, String exportName, String mirName) {
		this.importName = importName;
		this.exportName = exportName;
		this.mirName = mirName;
	}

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
