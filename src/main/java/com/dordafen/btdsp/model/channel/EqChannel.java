/*
 * Holds one channel's per-band EQ settings (Q, frequency and gain) as three arrays of
 * AppState.bandCount entries. Each array is mirrored by a bracketed string such as "[0, 0, 0]",
 * and that string is the form kept in the _eq_channels table. The index setters change one band,
 * refresh the matching string and, unless the call is marked as initialisation, push that band
 * through ControlCommands. The string setters parse stored text back into the arrays without
 * sending anything. A band goes either to this channel alone or to both members of its pair, with
 * channel numbers raised by one.
 */
package com.dordafen.btdsp.model.channel;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.command.ControlCommands;

import java.util.Arrays;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** EQ参数 */
@Table(name = "_eq_channels")
public class EqChannel {

    /**
     * 在数据库中名称为id的属性为表的主键
     */
    @Column(name = "id", isId = true)
    protected int id;
    /**
     * 频道
     */
    @Column(name = "channel")
    protected int channel;

    /**
     * Q
     */
    private float[] q = new float[AppState.bandCount];

    /**
     * Freq 频率
     */
    private int[] freq = new int[AppState.bandCount];
    /**
     * Gain增益
     */
    private int[] gain = new int[AppState.bandCount];

    /**
     * 对应EQ字符值
     */
    @Column(name = "gain_val")
    private String gainVal = Arrays.toString(gain);
    /**
     * 对应EQ字符值
     */
    @Column(name = "q_val")
    private String qVal = Arrays.toString(q);
    /**
     * 对应EQ字符值
     */
    @Column(name = "freq_val")
    private String freqVal = Arrays.toString(freq);
    /**
     * 对应设置的id 外键
     */
    @Column(name = "settings_id")
    private int settingsId;

    /**
     * Keeps the zero-filled arrays and the matching all-zero strings from the field initialisers.
     */
    public EqChannel() {
    }

    /**
     * Stores the caller's arrays themselves, not copies, and builds the three strings from them
     * once. Later changes made through the caller's references are not reflected in the strings.
     */
    public EqChannel(int channel, float[] q, int[] gain, int[] freq) {
        this.channel = channel;
        this.gain = gain;
        this.q = q;
        this.freq = freq;
        this.qVal = Arrays.toString(q);
        this.freqVal = Arrays.toString(freq);
        this.gainVal = Arrays.toString(gain);
    }

    /**
     * 0 or 1 gives {0, 1}, 2 or 3 gives {2, 3}, and 4 or 5 gives {4, 5}. Any other channel gives
     * null, which every caller here treats as nothing to send.
     */
    private int[] getGroupChannels() {
        int[] groupChannels = null;
        if (channel == 0 || channel == 1) {
            groupChannels = new int[]{0, 1};
        } else if (channel == 2 || channel == 3) {
            groupChannels = new int[]{2, 3};
        } else if (channel == 4 || channel == 5) {
            groupChannels = new int[]{4, 5};
        }
        return groupChannels;
    }

    public int getChannel() {
        return channel;
    }

    public int[] getFreq() {
        return freq;
    }

    public String getFreqVal() {
        return freqVal;
    }

    /**
     * A null or empty array, or an index at or past its length, reads as 0 instead of throwing.
     * With 10 bands, index 10 gives 0.
     */
    public int getFreqValue(int index) {
        int value = 0;
        if (freq != null && freq.length > 0 && index < freq.length) {
            value = freq[index];
        }
        return value;
    }

    public int[] getGain() {
        return gain;
    }

    public String getGainVal() {
        return gainVal;
    }

    /**
     * Same bounds rule as getFreqValue.
     */
    public int getGainValue(int index) {
        int value = 0;
        if (gain != null && gain.length > 0 && index < gain.length) {
            value = gain[index];
        }
        return value;
    }

    public int getId() {
        return id;
    }

    public float[] getQ() {
        return q;
    }

    public String getQVal() {
        return qVal;
    }

    public float getQValue(int index) {
        float value = 0;
        if (q != null && q.length > 0 && index < q.length) {
            value = q[index];
        }
        return value;
    }

    public int getSettingsId() {
        return settingsId;
    }

    /**
     * Sends every band from 0 to AppState.bandCount - 1 with a 15 ms pause after each. An interrupt
     * is only printed and the loop goes on.
     */
    public void sendAllCmd(boolean isGroup) {
        for (int i = 0; i < AppState.bandCount; i++) {
            sendCmd(isGroup, i);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Q is multiplied by 10 and truncated, so 1.5 sends 15 and 2.25 sends 22. In group mode the
     * band goes to both channels of the pair: channel 3 maps to {2, 3} and is sent as 3 and 4.
     */
    public void sendCmd(boolean isGroup, int index) {
        if (!isGroup) {
            ControlCommands.sendEqBandCommand(channel + 1, index, (int) (q[index] * 10), freq[index], gain[index]);
        } else {
            int[] outChannels = getGroupChannels();
            if (outChannels != null) {
                ControlCommands.sendGroupCommand(outChannels[0] + 1, outChannels[1] + 1, index, (int) (q[index] * 10), freq[index], gain[index]);
            }
        }
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setFreq(int[] freq) {
        this.freq = freq;
    }

    /**
     * The field keeps the string as given, brackets included. Only the parameter is stripped of
     * "[" and "]", split on commas and trimmed, so "[100, 250]" sets freq[0] to 100 and freq[1] to
     * 250. The loop covers every slot of freq, so a string with fewer entries, or a piece that is
     * not an integer, throws. The exception is caught and printed, and the slots filled before it
     * keep their new values.
     */
    public void setFreqVal(String freqVal) {
        this.freqVal = freqVal;
        if (freqVal != null && freqVal.length() > 0) {
            freqVal = freqVal.replace("[", "").replace("]", "");
            String[] freqArr = freqVal.split(",");
            try {
                for (int i = 0; i < freq.length; i++) {
                    freq[i] = Integer.parseInt(freqArr[i].trim());
                }
            } catch (Exception e) {
                System.out.println(" setFreqVal ERROR:" + e);
            }
        }
    }

    /**
     * A null or empty array is first recreated at bandCount entries, and freqVal is rebuilt so the
     * stored string matches. With isInit true only the model changes. Otherwise the same frame as
     * sendCmd(isGroup, index) goes out, built from this band's current Q, frequency and gain.
     */
    public void setFreqValue(int index, int value, boolean isGroup, boolean isInit) {
        if (freq == null || freq.length <= 0) {
            freq = new int[AppState.bandCount];
        }
        freq[index] = value;
        freqVal = Arrays.toString(freq);
        if (!isInit) {
            if (!isGroup) {
                ControlCommands.sendEqBandCommand(channel + 1, index, (int) (q[index] * 10), freq[index], gain[index]);
            } else {
                int[] outChannels = getGroupChannels();
                if (outChannels != null) {
                    ControlCommands.sendGroupCommand(outChannels[0] + 1, outChannels[1] + 1, index, (int) (q[index] * 10), freq[index], gain[index]);
                }
            }
        }
    }

    public void setGain(int[] gain) {
        this.gain = gain;
    }

    /**
     * Parses like setFreqVal but loops over the string's pieces, so a shorter string updates only
     * the leading bands. A longer one throws once it passes the end of gain, and the exception is
     * caught and printed.
     */
    public void setGainVal(String gainVal) {
        this.gainVal = gainVal;
        if (gainVal != null && gainVal.length() > 0) {
            gainVal = gainVal.replace("[", "").replace("]", "");
            String[] gainArr = gainVal.split(",");
            try {
                for (int i = 0; i < gainArr.length; i++) {
                    gain[i] = Integer.parseInt(gainArr[i].trim());
                }
            } catch (Exception e) {
                System.out.println(" setGainVal ERROR:" + e);
            }
        }
    }

    /**
     * Same flow as setFreqValue, for gain.
     */
    public void setGainValue(int index, int value, boolean isGroup, boolean isInit) {
        if (gain == null || gain.length <= 0) {
            gain = new int[AppState.bandCount];
        }
        gain[index] = value;
        gainVal = Arrays.toString(gain);
        if (!isInit) {
            if (!isGroup) {
                ControlCommands.sendEqBandCommand(channel + 1, index, (int) (q[index] * 10), freq[index], gain[index]);
            } else {
                int[] outChannels = getGroupChannels();
                if (outChannels != null) {
                    ControlCommands.sendGroupCommand(outChannels[0] + 1, outChannels[1] + 1, index, (int) (q[index] * 10), freq[index], gain[index]);
                }
            }
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQ(float[] q) {
        this.q = q;
    }

    /**
     * Parses with Float.parseFloat, looping over the pieces like setGainVal, so "[0.7, 1.5]" sets
     * the first two Q values and leaves the rest.
     */
    public void setQVal(String qVal) {
        this.qVal = qVal;
        if (qVal != null && qVal.length() > 0) {
            qVal = qVal.replace("[", "").replace("]", "");
            String[] qArr = qVal.split(",");
            try {
                for (int i = 0; i < qArr.length; i++) {
                    q[i] = Float.parseFloat(qArr[i].trim());
                }
            } catch (Exception e) {
                System.out.println(" setQVal ERROR:" + e);
            }
        }
    }

    /**
     * Same flow as setFreqValue; the value sent is this float times 10, truncated.
     */
    public void setQValue(int index, float value, boolean isGroup, boolean isInit) {
        if (q == null || q.length <= 0) {
            q = new float[AppState.bandCount];
        }
        q[index] = value;
        qVal = Arrays.toString(q);
        if (!isInit) {
            if (!isGroup) {
                ControlCommands.sendEqBandCommand(channel + 1, index, (int) (q[index] * 10), freq[index], gain[index]);
            } else {
                int[] outChannels = getGroupChannels();
                if (outChannels != null) {
                    ControlCommands.sendGroupCommand(outChannels[0] + 1, outChannels[1] + 1, index, (int) (q[index] * 10), freq[index], gain[index]);
                }
            }
        }
    }

    public void setSettingsId(int settingsId) {
        this.settingsId = settingsId;
    }

    @Override
    public String toString() {
        return "EqChannel{" +
                "id=" + id +
                ", channel=" + channel +
                ", settingsId=" + settingsId +
                ", gainVal='" + gainVal +
                ", qVal='" + qVal +
                ", freqVal='" + freqVal + '\'' +
                ", gain=" + Arrays.toString(gain) +
                '}';
    }
}
