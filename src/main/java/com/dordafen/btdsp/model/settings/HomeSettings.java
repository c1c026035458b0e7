/*
 * Table row for the home screen settings: audio source switch, channel setting, output mode and a
 * state value, all ints with getters and setters.
 */
package com.dordafen.btdsp.model.settings;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "_home_settings")
public class HomeSettings extends BaseSettings {

    /**
     * Defaults are auxSwitch 1, channel 0 and model 4; state starts at 0.
     */
    @Column(name = "aux_bt")
    private int auxSwitch = 1;  // AUX / 蓝牙音源切换
    @Column(name = "channel")
    private int channel = 0;  // 通道设置
    @Column(name = "model")
    private int model = 4;  // 输出模式设置
    @Column(name = "state")
    private int state;

    public int getAuxSwitch() {
        return auxSwitch;
    }

    public int getChannel() {
        return channel;
    }

    public int getModel() {
        return model;
    }

    public int getState() {
        return state;
    }

    public void setAuxSwitch(int auxSwitch) {
        this.auxSwitch = auxSwitch;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Prints this class's own fields, then appends BaseSettings.toString for id and refId.
     */
    @Override
    public String toString() {
        return "HomeSettings{" +
                ", auxSwitch=" + auxSwitch +
                ", channel=" + channel +
                ", model=" + model +
                ", state=" + state +
                "}" + super.toString();
    }
}
