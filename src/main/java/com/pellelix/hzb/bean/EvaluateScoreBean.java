/*
 * Carries a comment, a selected radio-button id and three float scores, and passes them between
 * Android components as a Parcelable. Getters fill in missing values when read: a null comment
 * becomes "", a zero scoreID becomes R.id.rb_evaluate_good, and each zero score becomes 1. Each
 * default is written back into its field.
 */
package com.pellelix.hzb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellelix.hzb.R;
import com.pellelix.hzb.util.LogUtils;

public class EvaluateScoreBean implements Parcelable {

	private String comment;
	private int scoreID;
	private float matchScore;
	private float attitudeScore;
	private float speedScore;

	public String getComment() {
		if (comment == null) {
			setComment("");
		}
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getScoreID() {
		// The default is stored in the field, so the log line appears only on the first call.
		// After that call scoreID is nonzero.
		if (scoreID == 0) {
			setScoreID(R.id.rb_evaluate_good);
			LogUtils.i("scoreID is  " + scoreID);
		}
		return scoreID;
	}

	public void setScoreID(int scoreID) {
		this.scoreID = scoreID;
	}

	public float getMatchScore() {
		// A score of 0 can never be returned. After setMatchScore(0), getMatchScore() stores and
		// returns 1.0. Negative or large values pass through unchanged. The other two score
		// getters follow the same rule.
		if (matchScore == 0) {
			setMatchScore(1);
		}
		return matchScore;
	}

	public void setMatchScore(float matchScore) {
		this.matchScore = matchScore;
	}

	public float getAttitudeScore() {
		if (attitudeScore == 0) {
			setAttitudeScore(1);
		}
		return attitudeScore;
	}

	public void setAttitudeScore(float scoreB) {
		this.attitudeScore = scoreB;
	}

	public float getSpeedScore() {
		if (speedScore == 0) {
			setSpeedScore(1);
		}
		return speedScore;
	}

	public void setSpeedScore(float scoreC) {
		this.speedScore = scoreC;
	}

	public EvaluateScoreBean(String comment, int scoreID, float matchScore, float attitudeScore, float speedScore) {
		this.comment = comment;
		this.scoreID = scoreID;
		this.matchScore = matchScore;
		this.attitudeScore = attitudeScore;
		this.speedScore = speedScore;
	}

	public EvaluateScoreBean() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.comment);
		dest.writeInt(this.scoreID);
		dest.writeFloat(this.matchScore);
		dest.writeFloat(this.attitudeScore);
		dest.writeFloat(this.speedScore);
	}

	protected EvaluateScoreBean(Parcel in) {
		this.comment = in.readString();
		this.scoreID = in.readInt();
		this.matchScore = in.readFloat();
		this.attitudeScore = in.readFloat();
		this.speedScore = in.readFloat();
	}

	public static final Creator<EvaluateScoreBean> CREATOR = new Creator<EvaluateScoreBean>() {
		@Override
		public EvaluateScoreBean createFromParcel(Parcel source) {
			return new EvaluateScoreBean(source);
		}

		@Override
		public EvaluateScoreBean[] newArray(int size) {
			return new EvaluateScoreBean[size];
		}
	};

	@Override
	public String toString() {
		return "EvaluateScoreBean{" +
				"comment='" + comment + '\'' +
				", scoreID=" + scoreID +
				", matchScore=" + matchScore +
				", attitudeScore=" + attitudeScore +
				", speedScore=" + speedScore +
				'}';
	}
}
