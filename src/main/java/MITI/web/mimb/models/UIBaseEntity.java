package MITI.web.mimb.models;

import MITI.server.services.common.external.Entity;
import MITI.server.services.common.mir.ObjectIdentifier;

/**
 ***************************************************************************************************
 * This is the model with basic information that all models have in common and used to lookup data (sort, filters, etc.).
 ***************************************************************************************************
 */
public class UIBaseEntity {
  private ObjectIdentifier entityId;
  private String name;
  /**
   * type, systemType and displayType are filled only by the Entity constructor. Otherwise they
   * stay 0, 0 and null until set.
   */
  private int type;
  private int systemType;
  private String displayType;

  /**
   * Initializes the new instance of {@link UIBaseEntity}.
   * @param anEntityId An {@link ObjectIdentifier}.
   * @param aName A {@link String}.
   * @param aType An {@link int}.
   */
  public UIBaseEntity(
          final ObjectIdentifier anEntityId,
          final String aName,
          final int aType) {
    // systemType stays 0 and displayType stays null with this constructor.
    entityId = anEntityId;
    name = aName;
    type = aType;
  }

  /**
   * Initializes the new instance of {@link UIBaseEntity}.
   * @param anEntityId An {@link ObjectIdentifier}.
   * @param aName A {@link String}.
   */
  public UIBaseEntity(
          final ObjectIdentifier anEntityId,
          final String aName) {
    // type also stays 0 here, besides systemType and displayType.
    entityId = anEntityId;
    name = aName;
  }

  /**
   * Constructor to fill this object with data from the parameter object.
   * @param anEntity
   *          The entity to fill this object with.
   */
  public UIBaseEntity( final Entity anEntity ) {
    // Both the entity and its entity type are dereferenced, so neither may be null.
    entityId = anEntity.getId();
    name = anEntity.getName();
    systemType = anEntity.getEntityType().getSystemType();
    type = anEntity.getEntityType().getId();
    displayType = anEntity.getEntityType().getDisplayName();
  }

  /**
   * Return the name
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Leaves every field unset, to be filled through the setters.
   */
  public UIBaseEntity() {

  }

  /**
   * Set the name
   * @param name the name to set
   */
  public void setName( final String name ) {
    this.name = name;
  }

  /**
   * Return the entityId
   * @return the entityId
   */
  public ObjectIdentifier getEntityId() {
    return entityId;
  }

  /**
   * Set the entityId
   * @param entityId the entityId to set
   */
  public void setEntityId( final ObjectIdentifier entityId ) {
    this.entityId = entityId;
  }

  /**
   * Return the type
   * @return the type
   */
  public int getType() {
    return type;
  }

  /**
   * Set the type
   * @param type the type to set
   */
  public void setType( final int type ) {
    this.type = type;
  }

  /**
   * Returns the display type.
   * @return A {@link String}.
   */
  public String getDisplayType() {
    return displayType;
  }

  /**
   * Sets the display type.
   * @param aDisplayType A {@link String}.
   */
  public void setDisplayType(
          final String aDisplayType) {
    displayType = aDisplayType;
  }

  /**
   * @return the systemType
   */
  public int getSystemType() {
    return systemType;
  }

  /**
   * @param systemType the systemType to set
   */
  public void setSystemType(
          final int systemType) {
    this.systemType = systemType;
  }
}
