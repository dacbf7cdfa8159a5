package com.selrobex.riderapp.models.serialized;

/**
 * One question of the support FAQ and its answer. The FAQ list shows each item through toString,
 * so that gives the question.
 */
public class FAQ {
	private int id;
	private String question;
	private String answer;

	public FAQ(int id, String question, String answer) {
		this.id = id;
		this.question = question;
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

	@Override
	public String toString() {
		return question;
	}
}
