<?xml version="1.0" encoding="UTF-8"?>
<!-- EXP print, texts of the i:text keys that ipf-exp.xsl writes (German). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:i="http://daldalio.de/ns/arriba/ipf">

	<xsl:import href="ipf-text.xsl"/>

	<xsl:template match="i:text[@key='title']">Bewegung statt Schmerzmittel</xsl:template>
	<xsl:template match="i:text[@key='data']">Ihre Angaben und die gewählte Behandlung</xsl:template>
	<xsl:template match="i:text[@key='data.painLevel']">Schmerzstärke (0 bis 10)</xsl:template>
	<xsl:template match="i:text[starts-with(@key, 'painLevel.')]">
		<xsl:value-of select="string-length(substring-before(' ZERO ONE TWO THREE FOUR FIVE SIX SEVEN EIGHT NINE TEN ',
			concat(' ', substring-after(@key, '.'), ' ')))
			- string-length(translate(substring-before(' ZERO ONE TWO THREE FOUR FIVE SIX SEVEN EIGHT NINE TEN ',
			concat(' ', substring-after(@key, '.'), ' ')), ' ', ''))"/>
	</xsl:template>
	<xsl:template match="i:text[@key='treatment']">Behandlung</xsl:template>
	<xsl:template match="i:text[@key='data.expPainkiller']">Schmerzmittel</xsl:template>
	<xsl:template match="i:text[@key='data.expExercise']">Bewegung</xsl:template>
	<xsl:template match="i:text[@key='options']">Ihre Bewegungsangebote</xsl:template>
	<xsl:template match="i:text[@key='data.expPreventionInsurance']">Präventionskurse der Krankenkassen</xsl:template>
	<xsl:template match="i:text[@key='data.expOnlineCourses']">Online-Kurse</xsl:template>
	<xsl:template match="i:text[@key='data.expDailyRoutine']">Bewegung im Alltag</xsl:template>
	<xsl:template match="i:text[@key='data.expIndividualSport']">Individueller Sport</xsl:template>
	<xsl:template match="i:text[@key='data.expMotivation']">Motivation</xsl:template>
	<xsl:template match="i:text[@key='data.expReha']">Rehasport</xsl:template>
	<xsl:template match="i:text[@key='data.expBackTraining']">Rückentraining (Übungen auf der letzten Seite)</xsl:template>
	<xsl:template match="i:text[@key='data.expWalking']">Walking</xsl:template>
	<xsl:template match="i:text[@key='data.expLocalOffers']">Lokale Angebote</xsl:template>
</xsl:stylesheet>
