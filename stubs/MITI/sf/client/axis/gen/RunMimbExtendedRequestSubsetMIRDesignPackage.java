/* Part of the stand-in (stubs/) for the MIMB web-service client types: a design package node of a run subset with its children. */
package MITI.sf.client.axis.gen;

/**
 * Design package node of a run subset together with the chosen objects it holds, one array per kind.
 */
public class RunMimbExtendedRequestSubsetMIRDesignPackage extends MIRDesignPackageType {

	private MIRDesignPackageType[] mirDesignPackage;
	private MIRClass[] mirClass;
	private MIRSQLViewEntityType[] mirSQLViewEntity;
	private MIRDimensionType[] mirDimension;
	private MIRCubeType[] mirCube;
	private MIRDiagramType[] mirDiagram;

	public RunMimbExtendedRequestSubsetMIRDesignPackage(MIRDesignPackageType[] mirDesignPackage,
			MIRClass[] mirClass, MIRSQLViewEntityType[] mirSQLViewEntity, MIRDimensionType[] mirDimension,
			MIRCubeType[] mirCube, MIRDiagramType[] mirDiagram) {
		this.mirDesignPackage = mirDesignPackage;
		this.mirClass = mirClass;
		this.mirSQLViewEntity = mirSQLViewEntity;
		this.mirDimension = mirDimension;
		this.mirCube = mirCube;
		this.mirDiagram = mirDiagram;
	}

	public MIRDesignPackageType[] getMIRDesignPackage() {
		return mirDesignPackage;
	}

	public void setMIRDesignPackage(MIRDesignPackageType[] mirDesignPackage) {
		this.mirDesignPackage = mirDesignPackage;
	}

	public MIRClass[] getMIRClass() {
		return mirClass;
	}

	public void setMIRClass(MIRClass[] mirClass) {
		this.mirClass = mirClass;
	}

	public MIRSQLViewEntityType[] getMIRSQLViewEntity() {
		return mirSQLViewEntity;
	}

	public void setMIRSQLViewEntity(MIRSQLViewEntityType[] mirSQLViewEntity) {
		this.mirSQLViewEntity = mirSQLViewEntity;
	}

	public MIRDimensionType[] getMIRDimension() {
		return mirDimension;
	}

	public void setMIRDimension(MIRDimensionType[] mirDimension) {
		this.mirDimension = mirDimension;
	}

	public MIRCubeType[] getMIRCube() {
		return mirCube;
	}

	public void setMIRCube(MIRCubeType[] mirCube) {
		this.mirCube = mirCube;
	}

	public MIRDiagramType[] getMIRDiagram() {
		return mirDiagram;
	}

	public void setMIRDiagram(MIRDiagramType[] mirDiagram) {
		this.mirDiagram = mirDiagram;
	}
}
