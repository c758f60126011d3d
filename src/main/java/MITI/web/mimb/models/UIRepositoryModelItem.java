package MITI.web.mimb.models;

import MITI.server.services.repositoryview.DisplayObjectIdentifier;

/**
 ***************************************************************************************************
 * Repository model item
 ***************************************************************************************************
 */
public class UIRepositoryModelItem extends UIBaseEntity {

  /**
   * The unique ID of the model item.
   */
  private String nativeId;

  /**
   * The entity Id a DisplayObjectIdentifier.
   */
  private DisplayObjectIdentifier displayEntityId;

  /**
   * The path to the repository model item selected as a list of Ids.
   */
  private String pathById;

  /**
   * The path to the repository model item in a readable format.
   */
  private String pathByName;

  /**
   * Return the nativeId
   * @return the nativeId
   */
  public String getNativeId() {
    // This class only gets the no-argument UIBaseEntity constructor, so all inherited and own
    // fields start unset and are filled through setters.
    return nativeId;
  }

  /**
   * Set the nativeId
   * @param nativeId the nativeId to set
   */
  public void setNativeId( final String nativeId ) {
    this.nativeId = nativeId;
  }

  /**
   * Return the displayEntityId
   * @return the displayEntityId
   */
  public DisplayObjectIdentifier getDisplayEntityId() {
    return displayEntityId;
  }

  /**
   * Set the displayEntityId
   * @param displayEntityId the displayEntityId to set
   */
  public void setDisplayEntityId( final DisplayObjectIdentifier displayEntityId ) {
    // Independent of the inherited entityId; setting one leaves the other unchanged.
    this.displayEntityId = displayEntityId;
  }

  /**
   * Return the pathById
   * @return the pathById
   */
  public String getPathById() {
    return pathById;
  }

  /**
   * Set the pathById
   * @param pathById the pathById to set
   */
  public void setPathById( final String pathById ) {
    // pathById and pathByName are stored separately; nothing here keeps them describing the same
    // path.
    this.pathById = pathById;
  }

  /**
   * Return the pathByName
   * @return the pathByName
   */
  public String getPathByName() {
    return pathByName;
  }

  /**
   * Set the pathByName
   * @param pathByName the pathByName to set
   */
  public void setPathByName( final String pathByName ) {
    this.pathByName = pathByName;
  }


}
