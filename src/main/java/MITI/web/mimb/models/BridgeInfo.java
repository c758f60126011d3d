package MITI.web.mimb.models;

import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.util.text.BridgeSpecificationLiteral;

/**
 * Bridge details for display. The id and name come from the caller; the other fields are filled
 * from the bridge specification found for that id.
 */
public class BridgeInfo {
  private String id;
  private String name;
  private String toolCategory;
  private String vendorName;
  /**
   * The constructor never sets mapping, so it stays false until setMapping is called.
   */
  private boolean mapping;
  private boolean multiModel;
  private boolean withIncrementalHarvesting;
  private boolean withDataProfiling;

  public BridgeInfo( final String anId, final String aName) {
     id = anId;
     name = aName;
     // When no specification exists for the id, the strings stay null and the flags stay false.
     final BridgeSpecificationLiteral mBridge = MBLST.getBridgeSpecification( anId, false );
     if (mBridge != null) {
        toolCategory              = mBridge.getMethodology_ToolCategory();
        vendorName                = mBridge.getVendor_Name();
        multiModel                = mBridge.isBridge_IsRepositoryMultiModel();
        withIncrementalHarvesting = mBridge.isBridge_IsIncrementallyHarvestable();
        withDataProfiling         = mBridge.isBridge_IsDataProfile();
     }
  }

  /**
   * Return the id
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * Set the id
   * @param id the id to set
   */
  public void setId( final String id ) {
    // Changing the id does not repeat the lookup, so the derived fields still describe the id
    // given to the constructor.
    this.id = id;
  }

  /**
   * Return the name
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Set the name
   * @param name the name to set
   */
  public void setName( final String name ) {
    this.name = name;
  }

  /**
   * Return the toolCategory
   * @return the toolCategory
   */
  public String getToolCategory() {
    return toolCategory;
  }

  /**
   * Set the toolCategory
   * @param toolCategory the toolCategory to set
   */
  public void setToolCategory( final String toolCategory ) {
    this.toolCategory = toolCategory;
  }

  /**
   * Return the vendorName
   * @return the vendorName
   */
  public String getVendorName() {
    return vendorName;
  }

  /**
   * Set the vendorName
   * @param vendorName the vendorName to set
   */
  public void setVendorName( final String vendorName ) {
    this.vendorName = vendorName;
  }

  /**
   * Return the multiModel
   * @return the multiModel
   */
  public boolean isMultiModel() {
    return multiModel;
  }

  /**
   * Set the multiModel
   * @param multiModel the multiModel to set
   */
  public void setMultiModel( final boolean multiModel ) {
    this.multiModel = multiModel;
  }

  /**
   * Return the withIncrementalHarvesting
   * @return the withIncrementalHarvesting
   */
  public boolean isWithIncrementalHarvesting() {
    return withIncrementalHarvesting;
  }

  /**
   * Set the withIncrementalHarvesting
   * @param withIncrementalHarvesting the withIncrementalHarvesting to set
   */
  public void setWithIncrementalHarvesting( final boolean withIncrementalHarvesting ) {
    this.withIncrementalHarvesting = withIncrementalHarvesting;
  }

  /**
   * Return the withDataProfiling
   * @return the withDataProfiling
   */
  public boolean isWithDataProfiling() {
    return withDataProfiling;
  }

  /**
   * Set the withDataProfiling
   * @param withDataProfiling the withDataProfiling to set
   */
  public void setWithDataProfiling( final boolean withDataProfiling ) {
    this.withDataProfiling = withDataProfiling;
  }

  /**
   * Return the mapping
   * @return the mapping
   */
  public boolean isMapping() {
    return mapping;
  }

  /**
   * Set the mapping
   * @param mapping the mapping to set
   */
  public void setMapping( final boolean mapping ) {
    this.mapping = mapping;
  }
}
