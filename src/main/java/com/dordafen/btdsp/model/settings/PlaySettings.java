/*
 * Settings table row that carries only the inherited id and refId columns.
 */
package com.dordafen.btdsp.model.settings;

import org.xutils.db.annotation.Table;

@Table(name = "_play_settings")
public class PlaySettings extends BaseSettings {
}
