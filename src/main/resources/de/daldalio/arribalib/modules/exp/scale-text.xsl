<?xml version="1.0" encoding="UTF-8"?>
<!-- Texts of the EXP scale: its title, the labels of its ends and one line per chosen
     treatment, exercise option and the additional advantages. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>

	<xsl:template match="scale">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
			<title>Schmerzstärke</title>
			<minText>kein Schmerz</minText>
			<maxText>stärkster vorstellbarer Schmerz</maxText>
		</xsl:copy>
	</xsl:template>

	<xsl:template match="treatment[@name = 'expPainkiller']"><line>Behandlung: Schmerzmittel</line></xsl:template>
	<xsl:template match="treatment[@name = 'expExercise']"><line>Behandlung: Bewegung</line></xsl:template>
	<xsl:template match="option[@name = 'expPreventionInsurance']"><line>– Präventionskurse der Krankenkassen</line></xsl:template>
	<xsl:template match="option[@name = 'expOnlineCourses']"><line>– Online-Kurse</line></xsl:template>
	<xsl:template match="option[@name = 'expDailyRoutine']"><line>– Bewegung im Alltag</line></xsl:template>
	<xsl:template match="option[@name = 'expIndividualSport']"><line>– Individueller Sport</line></xsl:template>
	<xsl:template match="option[@name = 'expMotivation']"><line>– Motivation</line></xsl:template>
	<xsl:template match="option[@name = 'expReha']"><line>– Rehasport</line></xsl:template>
	<xsl:template match="option[@name = 'expBackTraining']"><line>– Rückentraining</line></xsl:template>
	<xsl:template match="option[@name = 'expWalking']"><line>– Walking</line></xsl:template>
	<xsl:template match="option[@name = 'expLocalOffers']"><line>– Lokale Angebote</line></xsl:template>
	<xsl:template match="additionalAdvantages"><line>Zusätzliche Vorteile der Bewegung</line></xsl:template>

</xsl:stylesheet>
